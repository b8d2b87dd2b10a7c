// Stand-in for xUtils' com.lidroid.xutils.bitmap.BitmapDisplayConfig: carries no settings here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
