// Stand-in for xUtils' com.lidroid.xutils.BitmapUtils: loads an image URL in the background, calls back on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    /**
     * Bounded at 16 bitmaps whatever their size, unlike xUtils, which sizes its memory cache in
     * bytes.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    public BitmapUtils(Context context) {
    }

    public void clearCache() {
        cache.evictAll();
    }

    public void clearDiskCache() {
        // 不写磁盘缓存，无可清除
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        Bitmap hit = cache.get(uri);
        if (hit != null) {
            callBack.onLoadCompleted(container, uri, hit, new BitmapDisplayConfig(), BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap b = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    b = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Bitmap bitmap = b;
            main.post(() -> {
                if (bitmap == null) {
                    // Always passes null here; xUtils passes the display config's load-failed
                    // drawable.
                    callBack.onLoadFailed(container, uri, null);
                } else {
                    cache.put(uri, bitmap);
                    callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                }
            });
        }).start();
    }
}
