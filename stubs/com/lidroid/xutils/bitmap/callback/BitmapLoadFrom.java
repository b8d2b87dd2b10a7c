// Stand-in for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadFrom: where a loaded image came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * xUtils also has DISK_CACHE, which this stub lacks.
     */
    URI, MEMORY_CACHE
}
