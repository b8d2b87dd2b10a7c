// Stand-in for com.android.common.support.common.ContextHolder: the context the reader library's caller sets.
package com.android.common.support.common;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void initial(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
