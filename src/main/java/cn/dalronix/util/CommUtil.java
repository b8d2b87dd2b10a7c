/*
 * Static helpers for formatting server strings (dates, times, card numbers, amounts), computing
 * dates, checking amount input, reading the last known location and sharing a screenshot. The
 * formatters slice fixed positions and expect digits without separators; shorter input throws
 * StringIndexOutOfBoundsException.
 */
package cn.dalronix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通用工具
 */
public class CommUtil {

	/** yyyyMMdd -> yyyy-MM-dd */
	public static String addBarToDateString(String date) {
		// Needs at least eight characters; anything after position 8 is dropped.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** HHmmss -> HH:mm:ss */
	public static String addColonToTimeString(String time) {
		// Needs six characters: 093015 becomes 09:30:15.
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
	}

	/** yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss */
	public static String addBarAndColonToDateString(String date) {
		// The time part starts at index 8, so a 14-character string is needed.
		return addBarToDateString(date) + " " + addColonToTimeString(date.substring(8));
	}

	/** yyyyMMddHHmmss... -> yyyy年MM月dd日 HH时mm分ss秒 */
	public static String addChineseToTimeString(String time) {
		// Only the first 14 characters are used, so a 17-character getTime value loses its
		// milliseconds.
		return time.substring(0, 4) + "年" + time.substring(4, 6) + "月" + time.substring(6, 8) + "日 "
				+ time.substring(8, 10) + "时" + time.substring(10, 12) + "分" + time.substring(12, 14) + "秒";
	}

	/** 卡号每四位加一个 "-" */
	public static String addBarToBankCardNo(String cardNo) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNo.length(); i += 4) {
			// Groups of four from the left, and the last group may be shorter: 1234567890 becomes
			// 1234-5678-90; an empty number gives an empty string.
			sb.append(i == 0 ? "" : "-").append(cardNo.substring(i, Math.min(i + 4, cardNo.length())));
		}
		return sb.toString();
	}

	/** 用户名只显示首字 */
	public static String maskUserName(String name) {
		// Names shorter than two characters are returned as they are; longer ones keep the first
		// character plus exactly two asterisks, whatever their length.
		return name.length() < 2 ? name : name.substring(0, 1) + "**";
	}

	/** 去掉小数部分 */
	public static String removeDecimal(String num) {
		int i = num.indexOf(".");
		// Truncates without rounding: 12.99 becomes 12, and .5 becomes an empty string.
		return i < 0 ? num : num.substring(0, i);
	}

	/** 今天 yyyyMMdd */
	public static String getDate() {
		// Formats with the device's default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** date(yyyyMMdd) 加 days 天 */
	public static String getNextDate(String date, int days) {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one; the time of day stays at the
		// current time.
		c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));
		// add carries over month and year boundaries, and a negative days value moves backwards.
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** 当前时间 yyyyMMddHHmmssSSS，作订单号 */
	public static String getTime() {
		// Millisecond resolution only, so two calls in the same millisecond return the same value.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/** 金额格式：数字，可带小数点，最多两位小数 */
	public static boolean isNumberCanWithDot(String num) {
		// Accepts 12, 12., 12.5, 12.34 and .5; rejects 12.345, an empty string, signs and grouping
		// commas.
		return num.matches("\\d+(\\.\\d{0,2})?|\\.\\d{1,2}");
	}

	/** 保留两位小数 */
	public static String getCurrencyFormt(String num) {
		// HALF_UP rounding: 2.345 gives 2.35 and 2 gives 2.00; text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(num).setScale(2, RoundingMode.HALF_UP).toString();
	}

	/** 认证状态 */
	public static String getAuthStatStr(String stat) {
		if ("S".equals(stat)) {
			return "已认证";
		} else if ("I".equals(stat)) {
			return "认证中";
		} else if ("F".equals(stat)) {
			return "认证失败";
		}
		// Any other value, including null, counts as not certified.
		return "未认证";
	}

	/** 最近一次定位，没有则返回 null */
	public static Location getGPS(double latitude, double longitude, Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Tries the GPS fix first, then the network provider; returns null if neither has a
			// cached fix.
			return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// Thrown when the app lacks location permission; treated the same as having no fix.
			return null;
		}
	}

	/** 当前页面截图 */
	public static Bitmap convertViewToBitmap(Context context, Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Uses the decor view's current size, so the window must already be laid out; a zero width
		// or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 分享当前页面截图 */
	public static void shareImg(Activity activity) {
		// The screenshot is first saved into the device's image store, because the share intent
		// carries a content URI, not the bitmap.
		Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
				convertViewToBitmap(activity, activity), null, null));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
