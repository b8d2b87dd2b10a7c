/*
 * Sends form POSTs through one static DefaultHttpClient, so cookies set by the server carry over
 * to later requests. getResponse returns the body on HTTP 200 and "999999" for any other status or
 * any exception; getShortConnection builds on it and reads shortUrl from the JSON reply.
 */
package cn.dalronix.http;

import cn.dalronix.util.Constants;

import com.alibaba.fastjson.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：所有请求共用一个 httpClient（保存会话 Cookie）
 */
public class HttpRequest {

	/**
	 * Shared by every call; its cookie store keeps the session between requests.
	 */
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	/**
	 * 以 UTF-8 表单方式 POST，返回响应内容；网络异常返回 "999999"
	 */
	public static synchronized String getResponse(String url, HashMap<String, String> params) {
		// synchronized lets only one request use the shared client at a time; a second caller
		// waits until the first returns.
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = httpClient.execute(post);
			// The body is read before the status check, so the entity is consumed either way and
			// the client's connection is free for the next call.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return "999999";
			}
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return "999999";
		}
	}

	/**
	 * 获取短链接
	 */
	public static String getShortConnection(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		String response = getResponse(Constants.server_host + Constants.server_shortUrl_url, map);
		// Parses the reply as a JSON object and returns its shortUrl field.
		return JSON.parseObject(response).getString("shortUrl");
	}
}
