// Stand-in for com.android.common.support.common.LogUtil: debug logging through android.util.Log.
package com.android.common.support.common;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
