/*
 * Saves a bitmap as a PNG under SAVE_REAL_PATH plus a subfolder, creating any missing folders. It
 * then broadcasts a media-scan request for the new file so gallery apps can list it.
 */
package cn.dalronix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到 SD 卡
 */
public class FlieUtils {

	/**
	 * Evaluated once when the class loads, from the external storage root followed by
	 * "/dalronix/".
	 */
	public static String SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/dalronix/";

	/** 保存为 PNG 并通知相册 */
	public static void saveFile(Bitmap bm, String fileName, String path, Context context) throws IOException {
		File dir = new File(SAVE_REAL_PATH + path);
		// The result of mkdirs is not checked; if the folder can't be made, the FileOutputStream
		// constructor throws IOException instead.
		dir.mkdirs();
		File file = new File(dir, fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
