// Stand-in for JPush's logger cn.jpush.b.a.c.b: writes through android.util.Log.
package cn.jpush.b.a.c;

import android.util.Log;

public class b {
    public static void a(String msg) {
        Log.d("cn.jpush", msg);
    }
}
