/*
 * Reads a URL's whole response body into memory in 4 KB chunks and returns it. Any failure,
 * including an HTTP error status that makes getInputStream throw, is printed and turned into null,
 * so callers must check for null.
 */
package cn.dalronix.view;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络数据
 */
public class HttpUtils {

	/** 返回 url 的内容，失败返回 null */
	public static byte[] getData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
