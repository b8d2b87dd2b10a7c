/*
 * Displays a code image fetched from a URL built from server constants, the stored merId and a
 * liqType of T0 or T1, and loads that same URL into both an ImageView (through xUtils BitmapUtils)
 * and a WebView. Two tab buttons switch liqType, recolor their text and underline views, rebuild
 * path and reload both views; onCreate performs the T0 setup once. After each successful image
 * load the save button is rebound to write that bitmap to a file named from the stored merName.
 * The ShareSDK callbacks only post a message code to a Handler, which turns it into a toast. The
 * shared state is path, which each tab click replaces before the common WebView reload at the end
 * of onClick.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.FlieUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class NewCodeActivity extends BaseActivity implements OnClickListener,PlatformActionListener{
	private WebView web_view;
	private Button btn_back;
	private ImageView img_share,ib_fx,qrq,ib_bc;
	private TextView tv_corpName;
	private String merId,path;
	private BitmapUtils bitmapUtils;
	public Button btn_t0,btn_t1;
	public View vw_t0,vw_t1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.new_code);
		bitmapUtils = new BitmapUtils(this);
		// Both caches are emptied before any display call, so the first load of a URL goes to the
		// network instead of reusing an image kept from earlier.
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearCache();
		
		ShareSDK.initSDK(this);
		
		// This must run before path is built because it reads merId from the preferences; without
		// it merId would still be null and the URL would carry merId=null. It also binds every
		// view used below.
		initViewsForEvent();
		// Starts in the T0 tab state, matching the btn_t0 branch of onClick.
		btn_t0.setTextColor(getResources().getColor(R.color.all_page_bg));
		btn_t1.setTextColor(Color.BLACK);
		vw_t0.setBackgroundResource(R.color.all_page_bg);
		vw_t1.setBackgroundResource(R.color.under_line);
		// For example, with merId 1001 the query part ends in &merId=1001&liqType=T0&model=images.
		path = Constants.server_host + Constants.server_doRecvQrCode_url
						+ "?agentId=" + Constants.server_agent_id
						+ "&merId=" + merId
						+ "&liqType=" + "T0"
						+ "&model=" + "images";
		bitmapUtils.display(qrq, path, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View view, String url, final Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				qrq.setImageBitmap(bitmap);
				// The save button gets its listener only here, so tapping it does nothing before
				// the first successful load. Each later load replaces the listener, so the saved
				// file always holds the newest bitmap.
				ib_bc.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
					    try{
					    	// If no merName is stored, the file name begins with the label itself.
					    	// A failed write is reported through the catch instead of crashing.
					    	FlieUtils.saveFile(bitmap,sp.getString("merName", "") + "一码收银D0" + ".png", "",NewCodeActivity.this);
					    	showToast("图片保存成功，请在本地相册查看");
					    }catch (IOException e) {
					    	e.printStackTrace();
					    	showToast("图片保存失败");
					    }
				}
			});
			}
			@Override
			public void onLoadFailed(View view, String url,Drawable errorDrawable) {
				showToast("二维码加载错误");
			}
		});
		// The same URL is also opened in the WebView, whose client keeps the progress dialog up
		// until the page finishes.
		web_view.loadUrl(path);
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViewsForEvent() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		img_share = (ImageView)this.findViewById(R.id.img_share);
		web_view = (WebView)this.findViewById(R.id.web_view);
		tv_corpName = (TextView)this.findViewById(R.id.tv_corpName);
		// Falls back to an empty string when nothing is stored, which leaves merId empty in every
		// URL built later.
		merId = sp.getString("merId", "");
		String corpName = sp.getString("corpName", "");
		tv_corpName.setText(corpName);
		img_share.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_t0 = (Button) findViewById(R.id.btn_t0);
		btn_t1 = (Button) findViewById(R.id.btn_t1);
		vw_t0 = findViewById(R.id.vw_t0);
		vw_t1 = findViewById(R.id.vw_t1);
		btn_t0.setOnClickListener(this);
		btn_t1.setOnClickListener(this);
		ib_fx = (ImageView) findViewById(R.id.ib_fx);
		ib_fx.setOnClickListener(this);
		qrq = (ImageView) findViewById(R.id.imageView_qrq);
		ib_bc = (ImageView) findViewById(R.id.ib_bc);
		// dialog comes from the base class; it is shown at every page start and cancelled at every
		// page finish.
		web_view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.cancel();
			}
		});
		web_view.getSettings().setJavaScriptEnabled(true);
		// Applies only to pages that do not declare their own charset.
		web_view.getSettings().setDefaultTextEncodingName("gb2312");
		
	}

	@Override
	public void onClick(View v) {
		try{
			// img_share is registered as a listener but has no case here, so its clicks skip the
			// switch and only reload path.
			switch (v.getId()) {
				case R.id.btn_back:
					finish();
					return;
				case R.id.btn_t0:
					btn_t0.setTextColor(getResources().getColor(R.color.all_page_bg));
					btn_t1.setTextColor(Color.BLACK);
					vw_t0.setBackgroundResource(R.color.all_page_bg);
					vw_t1.setBackgroundResource(R.color.under_line);
					path = Constants.server_host + Constants.server_doRecvQrCode_url
							+ "?agentId=" + Constants.server_agent_id
							+ "&merId=" + merId
							+ "&liqType=" + "T0"
							+ "&model=" + "images";
					// Same flow as in onCreate; the bitmap the save button writes comes from this
					// load.
					bitmapUtils.display(qrq, path, new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String url,final Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							qrq.setImageBitmap(bitmap);
							ib_bc.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
								    try{
								    	FlieUtils.saveFile(bitmap,sp.getString("merName", "") + "一码收银D0" + ".png", "",NewCodeActivity.this);
								    	showToast("图片保存成功，请在本地相册查看");
								    }catch (IOException e) {
								    	e.printStackTrace();
								    	showToast("图片保存失败");
								    }
							}
						});
						}
						@Override
						public void onLoadFailed(View view, String url,Drawable errorDrawable) {
							showToast("二维码加载错误");
						}
					});
					break;
				case R.id.btn_t1:
					btn_t0.setTextColor(Color.BLACK);
					btn_t1.setTextColor(getResources().getColor(R.color.all_page_bg));
					vw_t0.setBackgroundResource(R.color.under_line);
					vw_t1.setBackgroundResource(R.color.all_page_bg);
					// Identical to the T0 branch except for liqType=T1 and the T1 label in the
					// file name.
					path = Constants.server_host + Constants.server_doRecvQrCode_url
					+ "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId
					+ "&liqType=" + "T1"
					+ "&model=" + "images";
					bitmapUtils.display(qrq, path, new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String url,final Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							qrq.setImageBitmap(bitmap);
							ib_bc.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
								    try{
								    	FlieUtils.saveFile(bitmap,sp.getString("merName", "") + "一码收银T1" + ".png", "",NewCodeActivity.this);
								    	showToast("图片保存成功，请在本地相册查看");
								    }catch (IOException e) {
								    	e.printStackTrace();
								    	showToast("图片保存失败");
								    }
							}
						});
						}
						@Override
						public void onLoadFailed(View view, String url,Drawable errorDrawable) {
							showToast("二维码加载错误");
						}
					});
					break;
				case R.id.ib_fx:
					// After sharing, control leaves the switch and the WebView still reloads the
					// current path.
					CommUtil.shareImg(this);
					break;
			}
			// Runs after every handled click except btn_back; path always holds the last chosen T0
			// or T1 URL.
			web_view.loadUrl(path);
		}catch (Exception e) {
			// Any exception from a click is printed and swallowed, so the screen stays open.
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the activity on the main thread, so its toasts run there whatever thread the
	 * share callbacks arrive on.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Code 0 comes from onCancel and 1 from onComplete; any other value, including the 2
			// from onError, gives the third toast.
			if(msg.what == 0){
				showToast("取消分享");
			}else if(msg.what == 1){
				showToast("分享成功");
			}else{
				showToast("您的手机未安装微信，请安装……");
			}
		};
	};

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
		// Every share error maps to the same message, whatever the Throwable holds.
		handler.sendEmptyMessage(2);
	}
}
