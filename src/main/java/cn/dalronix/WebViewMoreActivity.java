/*
 * Hosts a web page given by the "url" and "title" extras, can carry the app's HTTP session cookie
 * into the WebView, and offers sharing through ShareSDK or the system share sheet. onCreate calls
 * init first, which reads the extras, starts a first load and may jump straight to Alipay.
 * onCreate then copies the session cookie when the url contains "extSysLogin", installs the
 * WebViewClient and loads the url again. The "falg" extra decides what the share icon does, and
 * rows in the "xyk" bottom sheet route back through the same onClick. ShareSDK reports outcomes
 * through the PlatformActionListener methods, which post codes to handler for toasts.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.Constants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebViewMoreActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener {
	private String url;
	private String codeUrl;
	private String title;
	private WebView webView;
	private Button btnBack;
	private TextView webTitle;
	private WebViewMoreActivity webViewActivity;
	private ImageView img_fenxiang; // 分享图标
	private String back;
	private String falg;
	private String merTypeName;
	private String merName;
	private String transAmt;//金额
	private Dialog Wxdialog ;
	private View view;
	private View weixinxyk_layout , pyqxyk_layout , qqxyk_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);
		init();
		// This runs after init has already started one load, so only the second loadUrl below is
		// sent with the copied cookie.
		if(url.indexOf("extSysLogin")!=-1){
			initCookie(url);
		}
		webViewActivity = this;
		// Must run before any Platform lookup in onClick.
		ShareSDK.initSDK(webViewActivity);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书校验失败时停止加载
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		// Used for pages that do not declare their own charset.
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		// Second load of the same url, now with the cookie and WebViewClient in place.
		webView.loadUrl(url);
	}

	private void initCookie(String url) {
		// Reads from the HttpClient that HttpRequest holds statically, so the WebView reuses the
		// session of the app's own requests.
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore()
				.getCookies();
		Cookie sessionCookie = null;
		if (!cookies.isEmpty()) {
			// The scan runs from last to first and overwrites on each match, so the first
			// JSESSIONID in list order wins: for [A, J1, J2], i=3 picks J2 and i=2 then picks J1.
			for (int i = cookies.size(); i > 0; i--) {
				Cookie cookie = cookies.get(i - 1);
				System.out.print(cookie.getName());
				if ("JSESSIONID".equals(cookie.getName())) {
					sessionCookie = cookie;
				}
			}
		}

		// createInstance must precede the getInstance().sync() call; with no session cookie,
		// nothing is written.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		if (sessionCookie != null) {
			String cookieString = sessionCookie.getName() + "="
					+ sessionCookie.getValue() + "; domain="
					+ sessionCookie.getDomain();
			// Stored under Constants.server_host rather than the page url, with only name, value
			// and domain.
			cookieManager.setCookie(Constants.server_host, cookieString);
			CookieSyncManager.getInstance().sync();
		}

	}

	private void init() {
		merName = sp.getString("merName", "");
		merTypeName = sp.getString("merTypeName", "");
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		codeUrl = intent.getStringExtra("codeurl");
		// A missing or empty title falls back to the default label.
		if (title == null || "".equals(title)) {
			title = "收银";
		}
		webTitle.setText(title);
		// Runs before back, falg and showValue are read; the load does not depend on them.
		loadView(url);
		back = intent.getStringExtra("back");
		falg = intent.getStringExtra("falg");
		transAmt= intent.getStringExtra("showValue");
		try {
			// If the codeurl extra is missing, contains throws NullPointerException, which the
			// catch swallows; only a codeUrl mentioning alipay opens Alipay immediately.
			if(codeUrl.contains("alipay")&&!TextUtils.isEmpty(codeUrl)){
				toAliPayScan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		try {
			String appName = getString(R.string.app_name);
			switch (v.getId()) {
			case R.id.web_title_back:
				finish();
				// When the back extra is missing, equals returns false, so e.g. title "收银" with no
				// back extra also starts MainActivity.
				if (!title.equals(back)) {
					Intent i = new Intent(WebViewMoreActivity.this,
							MainActivity.class);
					startActivity(i);
				}
				break;
			case R.id.img_fenxiang:
				// Values "1", "2" and "3" each share the current url to a WeChat chat as a web
				// page with the launcher icon, differing only in title and text; "xyk" opens a
				// bottom sheet, and any other value, including null, does nothing.
				if("1".equals(falg)){ //1 邀请注册分享
					showToast("微信唤醒中...");
					Platform.ShareParams spWechat = new Platform.ShareParams();
					spWechat.setShareType(Platform.SHARE_WEBPAGE);
					spWechat.setTitle("hi，我是云付通"+merTypeName+"商户"+merName+"，邀请您下载注册！");
					spWechat.setText("云付通APP专用的信用卡还款通道——让还款更便捷！");
					spWechat.setUrl(url);
					spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(this); // 设置分享事件回调
					wechat.share(spWechat);
				}else if("2".equals(falg)){//2 付款请求分享
					showToast("微信唤醒中...");
					Platform.ShareParams spWechat = new Platform.ShareParams();
					spWechat.setShareType(Platform.SHARE_WEBPAGE);
					spWechat.setTitle("主人，请付款~");
					spWechat.setText("来自"+merName+"的一码收银码（多样的支付方式，尽在云付通APP！）");	
					spWechat.setUrl(url);
					spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(this); // 设置分享事件回调
					wechat.share(spWechat);
				}else if("3".equals(falg)){
					showToast("微信唤醒中...");
					Platform.ShareParams spWechat = new Platform.ShareParams();
					spWechat.setShareType(Platform.SHARE_WEBPAGE);
					spWechat.setTitle("云付通APP,小额贷款，100%下款！");
					// If showValue was absent, transAmt concatenates as "null".
					spWechat.setText("hi，我是云付通"+merTypeName+"商户"+merName+"，正在用云付通APP向您发起"+transAmt+"元的收银！云付通，安全，无忧~");	
					spWechat.setUrl(url);
					spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(this); // 设置分享事件回调
					wechat.share(spWechat);
				}else if ("xyk".equals(falg)) {

					// Each tap inflates a new sheet and replaces Wxdialog; its three rows use this
					// activity as listener, so their taps come back to this onClick.
					view = LayoutInflater.from(webViewActivity).inflate(
							R.layout.share_xyk_activity, null);

					weixinxyk_layout = (RelativeLayout) view
							.findViewById(R.id.weixinxyk_layout);
					pyqxyk_layout = (RelativeLayout) view
							.findViewById(R.id.pyqxyk_layout);
					qqxyk_layout = (RelativeLayout) view
							.findViewById(R.id.qqxyk_layout);
					weixinxyk_layout.setOnClickListener(this);
					pyqxyk_layout.setOnClickListener(this);
					qqxyk_layout.setOnClickListener(this);

					Wxdialog = new Dialog(webViewActivity,
							R.style.ActionSheetDialogStyle);
					Wxdialog.setContentView(view);
					Window dialogWindow = Wxdialog.getWindow();
					// Bottom gravity, MATCH_PARENT width and zero offsets pin the sheet full width
					// along the bottom edge.
					dialogWindow.setGravity(Gravity.BOTTOM
							| Gravity.LEFT);

					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.x = 0;
					lp.y = 0;
					dialogWindow.setAttributes(lp);
					Wxdialog.show();
				}
				break;
			case R.id.weixinxyk_layout: { // 信用卡分享给微信
				// These rows exist only in the sheet that set Wxdialog, so it is non-null here.
				Wxdialog.dismiss();
				Platform.ShareParams spWechat = new Platform.ShareParams();
				spWechat.setShareType(Platform.SHARE_WEBPAGE);
				spWechat.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
				spWechat.setText("还申请不到大额信用卡？快来体验内部渠道的信用卡办理的快感");
				spWechat.setUrl("http://promo.example/incre/pageEntry.do");
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_xyk));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this); // 设置分享事件回调
				wechat.share(spWechat);
			}
				break;
			case R.id.pyqxyk_layout: {// 信用卡分享 微信朋友圈

				Wxdialog.dismiss();
				Platform.ShareParams spWxfriend = new Platform.ShareParams();
				spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
				spWxfriend.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
				spWxfriend.setText("");
				spWxfriend.setUrl("http://promo.example/incre/pageEntry.do");
				spWxfriend.setImageData(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_xyk));
				// Same fixed link and icon as the chat share, but posted to Moments with empty
				// text.
				Platform wxfriend = ShareSDK
						.getPlatform(WechatMoments.NAME);
				wxfriend.setPlatformActionListener(this);
				wxfriend.share(spWxfriend);
			}
				break;
			case R.id.qqxyk_layout: // 信用卡分享 系统分享
				Wxdialog.dismiss();
				// Title and link are joined with no separator, and the chooser is titled with the
				// app name.
				initShareIntent(
						appName,
						"全部都是员工内部信用卡办理通道，下卡成功率达70%"
								+ "http://promo.example/incre/pageEntry.do");
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initShareIntent(String appName, String shareStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent, appName));
	}

	/**
	 * Enables zoom and JavaScript before loading; onCreate enables JavaScript again later.
	 */
	private void loadView(String urlStr) {
		// 激活WebSettings
		WebSettings webSet = webView.getSettings();
		// 支持缩放
		webSet.setSupportZoom(true);
		// 内置缩放控件
		webSet.setBuiltInZoomControls(true);
		// 支持javascript
		webSet.setJavaScriptEnabled(true);
		// 加载html页面
		webView.loadUrl(urlStr);

	}

	// 分享成功
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Codes match handleMessage: 1 success, 2 error, 0 cancel.
		handler.sendEmptyMessage(1);
	}

	// 分享失败
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	// 取消分享
	@Override
	public void onCancel(Platform plat, int action) {
		handler.sendEmptyMessage(0);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * toasts run on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				Toast.makeText(webViewActivity, "取消分享", 1000).show();
			} else if (1 == msg.what) {
				Toast.makeText(webViewActivity, "分享成功", 1000).show();
			} else {
				Toast.makeText(webViewActivity, "您的手机未安装微信，请安装……", 1000)
						.show();
			}
		}

	};
	
	  // 跳转到支付宝支付
		@SuppressLint("ShowToast")
		private void toAliPayScan(){
			try{
				// Same deep link as WeChatActivity's toAliPayScan: codeUrl appended unencoded, and
				// a missing handler ends in the toast.
				Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode="+codeUrl);
			    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}catch (Exception e) {
				Toast.makeText(this, "无法跳转到支付宝，请检查您是否安装了支付宝！", Toast.LENGTH_SHORT).show();
			}
			
		}

}
