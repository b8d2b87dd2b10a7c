/*
 * Downloads an image on a background thread, caches its bytes on external storage under the task's
 * image id, and shows the decoded bitmap in the given view on the UI thread.
 */
package cn.dalronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 获取网络图片的异步线程
 */
public class ImageAsyncTask1 extends AsyncTask<String, Void, Bitmap> {

    private ImageView iv;

    private String imgId;

    private Context context;

    String imageUrl = null;

    public ImageAsyncTask1(Context context, String imgId, ImageView iv) {
        this.context = context;
        this.imgId = imgId;
        this.iv = iv;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument passed to execute is used as the URL.
        imageUrl = params[0];

        /**
         * 调用网络请求服务器数据
         */
        byte[] buffer = HttpUtils.getData(imageUrl);
        /**
         * 将获取到的图片进行缓存
         */
        SDCardUtils.saveImage(imgId + ".png", buffer);
        Bitmap bp = null;
        // An absent or empty download yields a null bitmap, which onPostExecute still hands to the
        // view, clearing its image.
        if (buffer != null && buffer.length > 0) {
            bp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        }
        return bp;
    }

    // 为ImageView设值
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (iv != null) {
            iv.setImageBitmap(result);
        }
    }

}
