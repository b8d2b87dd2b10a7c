// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: hands a web page share to WeChat by intent.
package cn.sharesdk.framework;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public static class ShareParams {
        String title, text, url;

        public void setShareType(int type) {
            // 只有网页分享一种
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap bitmap) {
            // 图片不随 intent 传递
        }
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams sp) {
        try {
            ShareSDK.context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, ACTION_SHARE, new Exception("WeChat is not installed"));
            return;
        }
        ShareSDK.context.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                .setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, sp.title)
                .putExtra(Intent.EXTRA_TEXT, sp.text + "\n" + sp.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Reports success once the intent starts, before anything is sent; ShareSDK reports what
        // WeChat answers, including cancel.
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }
}
