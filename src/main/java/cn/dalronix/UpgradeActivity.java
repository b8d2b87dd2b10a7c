/*
 * Shows upgrade entries and sharing options for the merchant stored in the inherited preferences
 * `sp`, and refreshes a stored `transAmt` in the background. `init` reads the merchant fields and
 * builds a registration link into `shareUrl`. It then starts `InitTask`, which queries a score
 * list for a date window and, on code 000, saves the last order's amount back to `sp`. One
 * `onClick` switch on view id drives everything, including views inside the two bottom-sheet
 * dialogs. Upgrade entries open `WebViewMoreActivity` with a `doMerUpgrade` URL. The promotion
 * entry opens a sheet leading to WeChat, a plain-text chooser, a QR page or SMS. ShareSDK results
 * reach the callbacks, which post codes 0, 1 or 2 to `handler` for a toast.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is the click listener for every view on the screen and in both dialogs, and also
 * the ShareSDK result listener, so adding a clickable view means adding a case to `onClick`.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class UpgradeActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	private Button bt_back;
	private TextView jifen;
	Intent intent;
	// Upgrade entry points; `init` hides some of them according to `merType`.
	private View platinum, share_popularize, sjdashi_layout, sjzongshi_layout,
			dls_layout;// 平台商标，1.0，2.0，代理商
	private View view, share_wechat, share_wxfriend;
	// Replaced by a new dialog each time the promotion entry is tapped; the cancel item in that
	// sheet dismisses the current one.
	private Dialog Fendialong;// 全局dialong的显示
	private Dialog Wxdialog;// 点击微信分享
	private View viewShare1, viewShare2, viewShare3, viewShare4, mianreplce;// 微信，QQ
																			// ，二维码,短信视图的获取
	private TextView txt_cancel;
	// Read once in `init`, each defaulting to an empty string when the key is absent; `merType` is
	// compared against "A", "B" and "C".
	private String merId, loginId, merName,merType;// 获取到xml文件当中的数据
	// `url` holds the last upgrade URL built in `onClick`. `shareUrl` starts as the registration
	// link and is reassigned from `payUrl` when `InitTask` succeeds.
	private String url, shareUrl;
	// Query window for `InitTask`: `endDate` comes from `CommUtil.getDate` and `beginDate` from
	// `CommUtil.getNextDate` with an offset of -90.
	private String beginDate, endDate;
	private String pageSize = "10";
	// Sent as a string; only page 1 is ever requested here.
	private int pageNum = 1;// 默认值
	private TextView textView10, textView11;
	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 0) {
				Toast.makeText(UpgradeActivity.this, "取消分享", 1000).show();

			} else if (msg.what == 1) {
				Toast.makeText(UpgradeActivity.this, "分享成功", 1000).show();
			} else {
				Toast.makeText(UpgradeActivity.this, "您的手机未安装微信，请安装……",
						1000).show();

			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_activity);
		// ShareSDK is initialised before any `getPlatform` call made later in `onClick`.
		ShareSDK.initSDK(this);
		init();
	}

	private void init() {
		merId = sp.getString("merId", "");
		loginId = sp.getString("loginId", "");
		merName = sp.getString("merName", "");
		merType=sp.getString("merType", "");
		// Shown as-is with a suffix; an empty value shows only the suffix.
		String shareCount = sp.getString("tgSmSum", "");//分享人数

		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		share_popularize = findViewById(R.id.main_tuiguangshengji);
		platinum = findViewById(R.id.main_shengjibaijin);
		sjdashi_layout = findViewById(R.id.sjdashi_layout);
		sjzongshi_layout = findViewById(R.id.sjzongshi_layout);
		textView10 = (TextView) findViewById(R.id.textView10);
		textView11 = (TextView) findViewById(R.id.textView11);
		dls_layout = findViewById(R.id.dls_layout);
		textView10.setOnClickListener(this);
		textView11.setOnClickListener(this);
		share_popularize.setOnClickListener(this);
		platinum.setOnClickListener(this);
		sjdashi_layout.setOnClickListener(this);
		sjzongshi_layout.setOnClickListener(this);
		dls_layout.setOnClickListener(this);
		// 获取剩余分享人数
		jifen = (TextView) findViewById(R.id.textView2);
		jifen.setText(shareCount + "人");// 分享次数
		endDate = CommUtil.getDate();
		beginDate = CommUtil.getNextDate(endDate, -90);
		String regUrl = Constants.server_host
				+ Constants.server_doReg_url + "?agentId="
				+ Constants.server_agent_id + "&mobile=" + loginId;
		shareUrl = regUrl;
		// The argument order is fixed: `doInBackground` reads indexes 0 to 5 as `merId`,
		// `beginDate`, `endDate`, `pageNum`, `pageSize` and `regUrl`.
		InitTask initTask = new InitTask();
		initTask.execute(merId, beginDate, endDate, String.valueOf(pageNum),
				pageSize, regUrl);
		// 按商户类型隐藏不可用的升级入口
		if(merType.equals("B")){
			
			sjdashi_layout.setVisibility(View.GONE);
			textView10.setVisibility(View.GONE);
			textView11.setVisibility(View.VISIBLE);
		}else if(merType.equals("C")){
			sjzongshi_layout.setVisibility(View.GONE);
			sjdashi_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// `shareStr` is built on every tap, including taps that never share.
		final String appName = getString(R.string.app_name);
		// shareUrl is the registration link built in init, so it is set before any tap.
		final String shareStr = "来自" + merName + "的分享 " + appName
				+ "APP 下载注册地址" + shareUrl;
	
		switch (v.getId()) {
		case R.id.bt_back:// 结束掉当前的视图
			finish();
			break;
		case R.id.main_tuiguangshengji:
			// A fresh sheet is inflated on each tap, and its items register this activity, so
			// their taps come back through this same switch.
			view = LayoutInflater.from(this).inflate(R.layout.upgrade_share,
					null);
			viewShare1 = view.findViewById(R.id.main_weixinfenxiang);//微信分享
			viewShare2 = view.findViewById(R.id.main_qq);//QQ分享
			viewShare3 = view.findViewById(R.id.main_erweima);//二维码分享
			viewShare4 = view.findViewById(R.id.main_duanxin);//短信分享
			mianreplce = view.findViewById(R.id.main_relace);//取消按钮
			viewShare1.setOnClickListener(this);
			viewShare2.setOnClickListener(this);
			viewShare3.setOnClickListener(this);
			viewShare4.setOnClickListener(this);
			mianreplce.setOnClickListener(this);

			Fendialong = new Dialog(this, R.style.ActionSheetDialogStyle);
			Fendialong.setContentView(view);
			Window dialogWindows = Fendialong.getWindow();
			// Bottom-left gravity with full width and zero offsets makes the dialog span the
			// bottom edge like an action sheet.
			dialogWindows.setGravity(Gravity.BOTTOM|Gravity.LEFT); // 此处可以设置dialog显示的位置
			WindowManager.LayoutParams lps = dialogWindows
					.getAttributes();
			lps.width=LayoutParams.FILL_PARENT;
			lps.x = 0; // 设置x坐标
			lps.y = 0; // 设置y坐标
			dialogWindows.setAttributes(lps);
			Fendialong.show();// 显示dialogg
			break;
		case R.id.sjdashi_layout:
			// Fixed amount, sent both as `transAmt` in the URL and as `showValue`. The URL also
			// carries `merId`, the gateway, an upgrade remark and `appId`.
			String transAmt1 = "95.00";
			url = Constants.server_host
					+ Constants.server_doMerUpgrade_url + "?merId="
					+ merId + "&transAmt=" + transAmt1
					+ "&gateId=reapalx&upgradeRemark=jzfqb_ab&appId="+Constants.appId;
			Intent intent = new Intent(this, WebViewMoreActivity.class);
			intent.putExtra("title", "升级");
			intent.putExtra("falg", "3");
			intent.putExtra("showValue", transAmt1);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.sjzongshi_layout:
			// Only types "B" and "A" open a page here, each with a different `upgradeRemark`. Type
			// "C" has this entry hidden in `init`, and any other type does nothing on tap.
			if(merType.equals("B")){
				String transAmt2 = "295.00";
				url =Constants.server_host
							+ Constants.server_doMerUpgrade_url
							+ "?merId=" + merId + "&transAmt="
							+ transAmt2 + "&gateId=reapalx" + "&upgradeRemark=jzfqb_bc&appId="+Constants.appId;
				Intent counterIntent1 = new Intent(this, WebViewMoreActivity.class);
				counterIntent1.putExtra("title", "升级");
				counterIntent1.putExtra("falg", "3");
				counterIntent1.putExtra("showValue",transAmt2);
				counterIntent1.putExtra("url", url);
				startActivity(counterIntent1);
			}else if(merType.equals("A")){
				String transAmt3 = "295.00";
				url =Constants.server_host
						+ Constants.server_doMerUpgrade_url
						+ "?merId=" + merId + "&transAmt="
						+ transAmt3 + "&gateId=reapalx" + "&upgradeRemark=jzfqb_ac&appId="+Constants.appId;
				Intent counterIntent1 = new Intent(this, WebViewMoreActivity.class);
				counterIntent1.putExtra("title", "升级");
				counterIntent1.putExtra("falg", "3");
				counterIntent1.putExtra("showValue",transAmt3);
				counterIntent1.putExtra("url", url);
				startActivity(counterIntent1);
			}
			break;
		// Opens for every `merType`, since `init` never hides `dls_layout`.
		case R.id.dls_layout:
			String transAmt3 = "2980.00";
			url = Constants.server_host
					+ Constants.server_doMerUpgrade_url
					+ "?merId=" + merId + "&transAmt="
					+ transAmt3 + "&gateId=reapalx" + "&upgradeRemark=jzfqb_p1&appId="+Constants.appId;
			Intent intent2 = new Intent(this, WebViewMoreActivity.class);
			intent2.putExtra("title", "升级");
			intent2.putExtra("falg", "3");
			intent2.putExtra("showValue", transAmt3);
			intent2.putExtra("url", url);
			startActivity(intent2);
			break;
		case R.id.main_weixinfenxiang://微信分享
			// A second sheet, placed the same way as the promotion sheet, offering the two WeChat
			// targets.
			view = LayoutInflater.from(this).inflate(R.layout.share,
					null);
			share_wechat = view.findViewById(R.id.share_wechat_layout);//微信好友
			share_wxfriend = view.findViewById(R.id.share_wxfriend_layout);//朋友圈好友
			txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);//取消按钮
			share_wechat.setOnClickListener(this);
			share_wxfriend.setOnClickListener(this);
			txt_cancel.setOnClickListener(this);
			Wxdialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			Wxdialog.setContentView(view);
			Window dialogWindow = Wxdialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT); // 此处可以设置dialog显示的位置
			WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
			lp.width=LayoutParams.FILL_PARENT;
			lp.x = 0; // 设置x坐标
			lp.y = 0; // 设置y坐标
			dialogWindow.setAttributes(lp);
			Wxdialog.show();// 显示dialog
			break;
		case R.id.main_qq:
			// Uses a generic text chooser titled with the app name, so the user picks any app that
			// accepts plain text.
			initShareIntent(appName, shareStr);//初始化QQ内容
			break;
		case R.id.main_erweima://点击二维码分享
			Intent i = new Intent(this, WebViewMoreActivity.class);
			// QR page URL built from the agent id, `merId` and `loginId`.
			String ur = Constants.server_host
					+ Constants.server_createtgqrcode_url
					+ "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId + "&loginId=" + loginId;
			i.putExtra("url", ur);
			i.putExtra("title", "扫描分享二维码");
			startActivity(i);// 开启二维码的类
			break;
		case R.id.main_duanxin://点击短信分享
			sendSms(this, shareStr);
			break;
		case R.id.main_relace://点击取消弹框
			// `Fendialong` is set here because `main_relace` exists only inside the sheet created
			// in the promotion case. The other sheet items leave that sheet open.
			Fendialong.dismiss();
			break;
		case R.id.share_wechat_layout://点击微信分享的foot的微信分享
			// The sheet is dismissed before sharing, and the outcome arrives asynchronously at
			// `onCancel`, `onComplete` or `onError`.
			Wxdialog.dismiss();
			Platform.ShareParams spWechat = new Platform.ShareParams();
			// A webpage share: title is the app name, text is `shareStr`, link is `shareUrl`,
			// thumbnail is decoded from the launcher icon.
			spWechat.setShareType(Platform.SHARE_WEBPAGE);
			spWechat.setTitle(appName);
			spWechat.setText(shareStr);
			spWechat.setUrl(shareUrl);
			spWechat.setImageData(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.ic_launcher));
			// 微信分享
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.share(spWechat);
			break;
		case R.id.share_wxfriend_layout://点击微信回调接口朋友圈接口
			Wxdialog.dismiss();
			Platform.ShareParams spWxfriend = new Platform.ShareParams();
			spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
			spWxfriend.setTitle(appName);
			spWxfriend.setText(shareStr);
			spWxfriend.setUrl(shareUrl);
			spWxfriend.setImageData(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.ic_launcher));
			// 微信朋友圈分享
			Platform wxfriend = ShareSDK
					.getPlatform(WechatMoments.NAME);
			wxfriend.setPlatformActionListener(this);
			wxfriend.share(spWxfriend);
			break;
		case R.id.txt_cancel://点击微信分享的foot的取消
			Wxdialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void sendSms(Context context, String smsBody) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		// `smsto:` with no number opens an SMS composer with no recipient and the body prefilled
		// from the `sms_body` extra.
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", smsBody);
		context.startActivity(sendIntent);
	}

	/**
	 * QQ分享
	 */
	private void initShareIntent(String appName, String shareStr) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// 设置分享列表的标题，并且每次都显示分享列表
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent, appName));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	// Runs the score query off the main thread. `onPostExecute` then reports failures as a toast,
	// or stores the amount and share link on success.
	class InitTask extends
			AsyncTask<String, Integer, HashMap<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			// Keys returned: `payUrl`, `pageNum`, `respCode`, `respDesc`, `recordSum` and, only
			// when orders exist, `transAmt`.
			HashMap<String, Object> returnMap = new HashMap<String, Object>();
			try {
				// regUrl is echoed back as payUrl; onPostExecute copies it to shareUrl on respCode
				// 000, and init has already set shareUrl to it, so a failed query keeps the link.
				String payUrl = params[5];
				returnMap.put("payUrl", payUrl);
			} catch (Exception e) {
				e.printStackTrace();
				// Reached only if fewer than six parameters were passed, so the network query is
				// skipped.
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("beginDate", params[1]);
				map.put("endDate", params[2]);
				map.put("pageNum", params[3]);
				map.put("pageSize", params[4]);
				returnMap.put("pageNum", params[3]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryscoreInList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// `HttpRequest` returns "999999" as a sentinel; it becomes code 999, with that
				// string as the description shown in the toast.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) (jsonParser.nextValue());
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					int recordSum = 0;
					// The last order in `ordersInfo` supplies the amount. For example, `totalNum`
					// "3" with three entries reads index 2's `transAmt` through
					// `CommUtil.removeDecimal`. `totalNum` 0 leaves `transAmt` unset.
					if (respCode.equals("000")) {
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray tempArray = jsonObj
									.getJSONArray("ordersInfo");
							returnMap
									.put("transAmt", CommUtil
											.removeDecimal((tempArray
													.getJSONObject(tempArray
															.length() - 1))
													.getString("transAmt")));
							// 交易金额
						}
					}
					// Stored for every server code, not only 000, so `onPostExecute` shows the
					// server's own description on failure.
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("recordSum", String.valueOf(recordSum));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or network error, including a missing respCode or a non-numeric
				// totalNum, falls through to code 999 with the description 系统异常.
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "系统异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			String respCode = (String) resultMap.get("respCode");
			String respDesc = (String) resultMap.get("respDesc");
			dialog.hide();
			if (!"000".equals(respCode)) {
				// For 999 from the catch block respDesc is 系统异常.
				showToast(respDesc);
			} else {
				// When no orders came back, `transAmt` is null, and `putString` with null removes
				// the key from `SharedPreferences`.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("transAmt", (String) resultMap
						.get("transAmt"));
				editor.commit();
				shareUrl = (String) resultMap
						.get("payUrl");
			}
		}
	}
}
