/*
 * Builds one full-width ImageView per banner file name and hands the list to the ImageCycleView. A
 * view uses the SD card copy when SDCardUtils returns one; otherwise it starts empty and
 * ImageAsyncTask1 downloads the image into it later. Views are added in the same order as the
 * names, so page positions match the list.
 */
package cn.dalronix.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.dalronix.util.Constants;

/**
 * 首页轮播图：先读SD卡缓存，没有则下载并缓存
 */
public class BannerUtil {

    private final List<String> imageNames;
    private final ImageCycleView view;
    private final Context ctx;

    public BannerUtil(List<String> imageNames, ImageCycleView view, SharedPreferences sp,
            Context ctx, Activity act) {
        this.imageNames = imageNames;
        this.view = view;
        this.ctx = ctx;
    }

    public void getInstance() {
        List<ImageView> images = new ArrayList<ImageView>();
        for (String name : imageNames) {
            ImageView iv = new ImageView(ctx);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap cached = SDCardUtils.readImage(name);
            // On a cache miss the name minus ".png" becomes the id, e.g. "banner1.png" becomes
            // "banner1", while the download URL keeps the full name after the server host and
            // banner path.
            if (cached != null) {
                iv.setImageBitmap(cached);
            } else {
                // ImageAsyncTask1 以 imgId + ".png" 缓存，下载完成后设置到 iv
                new ImageAsyncTask1(ctx, name.replace(".png", ""), iv).execute(
                        Constants.server_host + Constants.server_banner_url + name);
            }
            // The view is added whether or not its image is ready yet, so the page count equals
            // the number of names from the start.
            images.add(iv);
        }
        view.setImageViews(images);
    }
}
