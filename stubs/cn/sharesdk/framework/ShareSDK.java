// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: keeps the context and hands out platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * The name is ignored here, while ShareSDK picks the platform by it.
     */
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
