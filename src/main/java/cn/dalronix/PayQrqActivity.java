/*
 * Shows the merchant's receive-payment QR code, loaded as an image from a URL built from Constants
 * and the merId stored in sp, and lets the user save or share it. The save button gets its
 * listener only after the image has loaded, because saving needs the loaded bitmap. ShareSDK
 * result callbacks post a message code to a Handler, which shows the matching toast.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

@SuppressLint("HandlerLeak")
public class PayQrqActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	private PayQrqActivity payQrqActivity;
	private BitmapUtils bitmapUtils;
	private Button btn_back;
	private TextView tv_title;
	private ImageButton ib_fx;
	private String url;
	private ImageView qrq;
	private String title;
	private String shareUrl;
	private ImageButton ib_bc;
	private String merName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.payqrq_activity);
		payQrqActivity = this;
		// 初始化分享接口
		ShareSDK.initSDK(this);
		// 初始化图片框架
		bitmapUtils = new BitmapUtils(this);
		// Both caches are cleared so the QR image is fetched from the server again rather than
		// shown from an earlier copy of the same URL.
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearCache();
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		ib_fx = (ImageButton) findViewById(R.id.ib_fx);

		btn_back.setOnClickListener(this);
		ib_fx.setOnClickListener(this);
		Intent intent = getIntent();
		// 获取二维码地址
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		tv_title.setText(title);
		/** ***********处理二维码的保存与分享**************** */

		qrq = (ImageView) findViewById(R.id.imageView_qrq);
		ib_bc = (ImageButton) findViewById(R.id.ib_bc);

		String merId = sp.getString("merId", "");
		merName = sp.getString("merName", "");

		TextView tv_qrq = (TextView) findViewById(R.id.tv_qrq);
		tv_qrq.setText(merName);
		// 拼装二维码地址
		url = Constants.server_host + Constants.server_doRecvQrCode_url + "?agentId=" + Constants.server_agent_id
				+ "&merId=" + merId + "&liqType=" + "T0" + "&model=" + "images";

		shareUrl = Constants.server_host + Constants.server_doRecvQrCode_url + "?agentId=" + Constants.server_agent_id
				+ "&merId=" + merId + "&liqType=" + "T0";

		/** -----------二维码设置开始---------- */
		bitmapUtils.display(qrq, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, final Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {

				qrq.setImageBitmap(bitmap);
				// Before the load completes, ib_bc has no listener, so tapping it does nothing.
				// The file is named from merName and the title plus ".png", for example a merchant
				// "ABC" with title "收款码" gives "ABC收款码.png".
				ib_bc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							FlieUtils.saveFile(bitmap, sp.getString("merName", "") + title + ".png", "", payQrqActivity);
							Toast.makeText(payQrqActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(payQrqActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				});

			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				Toast.makeText(payQrqActivity, "二维码加载错误", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ib_fx:
			CommUtil.shareImg(payQrqActivity);
			break;
		default:
			break;
		}
	}

	// ShareSDK接口的监听器
	@Override
	public void onCancel(Platform platform, int action) {
		// Each ShareSDK callback only posts a code (0 cancel, 1 complete, 2 error) to handler, and
		// the toast is shown when the handler processes it.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(2);
	}

	// 处理分享结果的玩意
	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(payQrqActivity, "取消分享", 1000).show();
			} else if (msg.what == 1) {
				Toast.makeText(payQrqActivity, "分享成功", 1000).show();
			} else {
				Toast.makeText(payQrqActivity, "您的手机未安装微信，请安装……", 1000).show();
			}
		}
	};

}
