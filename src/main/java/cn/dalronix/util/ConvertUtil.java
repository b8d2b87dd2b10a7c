/*
 * Writes a bitmap to the given file path as a PNG at quality 100, and closes the stream even when
 * compress or the write throws.
 */
package cn.dalronix.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 转换工具
 */
public class ConvertUtil {

	/** 图片保存为 PNG 文件 */
	public static void Bitmap2File(Bitmap bmp, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
