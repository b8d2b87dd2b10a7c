/*
 * Shows a payment QR code image loaded from the "url" extra, labels it with the amount, and styles
 * the screen for Alipay or WeChat according to the gateId extra. onCreate reads all extras before
 * init runs, and init wires the views and then starts getCode. The save button gets its saving
 * listener only after the image has loaded; until then its clicks reach onClick, which has no case
 * for it and ignores them. The pay button goes through paytype, either to an Alipay deep link
 * carrying codeUrl or to a dialog that copies codeUrl and opens WeChat.
 */
package cn.dalronix;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.util.CommUtil;
import cn.dalronix.view.CustomDialog;
import cn.dalronix.view.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;

public class WeChatActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Private and assigned only here, so the save handler always takes the type 1 (screenshot)
	 * branch.
	 */
	private int type = 1;//1保存界面截图，2保存二维码原图
	private String url ;
	private String transAmt;//金额
	private String codeUrl;//二维码链接
	private ImageView iv_ewm;//二维码图片位置
	private Button btn_bc;//保存
	private Button btn_fx;//分享
	private Button btn_back;//返回
	private ImageView iv_t1;//标题图1
	private TextView tv_t2;//标题显示金额
	private TextView tv_con;//支付宝支付时提示语
	private Button btn_fk;//付款按钮
	private String gateId;//支付方式
	private BitmapUtils bitmapUtils;
	private	Uri imageUri;
	/**
	 * Holds the activity so anonymous listeners can pass it as a Context, where a plain this would
	 * be the listener object.
	 */
	private WeChatActivity weChatActivity ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_activity);
		weChatActivity = this;
		bitmapUtils = new BitmapUtils(this);
		// Emptying both caches on every creation makes display fetch the QR image again instead of
		// reusing a copy cached for the same url.
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearCache();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		transAmt = intent.getStringExtra("showValue");
		codeUrl = intent.getStringExtra("codeurl");
		gateId = intent.getStringExtra("gateId");
		init();
    }


	private void init() {
		iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_fx = (Button) findViewById(R.id.btn_fx);
		btn_fk = (Button) findViewById(R.id.btn_fk);
		btn_bc.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		btn_fk.setOnClickListener(this);
		tv_t2 = (TextView) findViewById(R.id.tv_t2);
		tv_t2.setText(transAmt+" 元");
		iv_t1 = (ImageView) findViewById(R.id.iv_t1);
		tv_con = (TextView) findViewById(R.id.tv_con);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// A gateId containing "alipay" gets the Alipay logo and button text, while the
		// WeChat-family ids get the WeChat logo and the copy-link hint; any other gateId keeps the
		// layout defaults.
		if(gateId.contains("alipay")&&!TextUtils.isEmpty(gateId)){
			iv_t1.setImageResource(R.drawable.img_zfb);
			btn_fk.setText("点击付款");
		}else if(gateId.contains("ryfpaywx")||gateId.contains("swiftwx")||gateId.contains("weixin")||gateId.contains("eciticwx")&&!TextUtils.isEmpty(gateId)){
			iv_t1.setImageResource(R.drawable.img_wechat);
			tv_con.setText("1.复制链接打开微信选择好友发送链接并点击即可付款");
		}
		// Only starts an asynchronous load; the save behaviour is installed later, in the load
		// callback.
		getCode(url);
	}
	private void getCode(String imgurl) {
		bitmapUtils.display(iv_ewm, imgurl,new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				iv_ewm.setImageBitmap(bitmap);
				// Replaces the activity-wide listener set in init, so from now on save clicks are
				// handled here rather than in onClick.
				btn_bc.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						try {
							if(type==1){
									// The file name is the merName preference (empty if unset)
									// followed by a fixed suffix, so every save for one merchant
									// uses the same name.
									FlieUtils.saveFile(CommUtil.convertViewToBitmap(weChatActivity, WeChatActivity.this), sp.getString("merName","")+"收银二维码.png", "", weChatActivity);
									Toast.makeText(weChatActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
							}else if(type==2){
									// The type 2 branch saves the loaded QR bitmap itself instead
									// of a render of the whole screen.
									FlieUtils.saveFile(bitmap, sp.getString("merName","")+"收银二维码.png", "", weChatActivity);
									Toast.makeText(weChatActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(weChatActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					
				});
			}
			// On failure nothing is shown, and the save button stays inert.
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
	}
	// 跳转到支付宝
	private void toAliPayScan(){
		try{
			// codeUrl is appended unencoded; if no app handles the alipayqr scheme, startActivity
			// throws and the catch below shows a toast.
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode="+codeUrl);
		    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}catch (Exception e) {
			Toast.makeText(weChatActivity, "无法跳转到支付宝，请检查您是否安装了支付宝！", Toast.LENGTH_SHORT).show();
		}
		
	}
	//跳转到微信
	private void weixinpay() {
		try{
			// The link is copied to the clipboard first, so the user can paste it in WeChat as the
			// tv_con hint says.
			ClipboardManager cmb = (ClipboardManager) weChatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(codeUrl);
			Intent intent = new Intent();
		    // Targets WeChat's launcher activity by explicit component; if it is not installed,
		    // startActivityForResult throws and the catch reports it.
		    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");    
		    intent.setAction(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setComponent(cmp);   
		    startActivityForResult(intent, 0);
		}catch(Exception e){
			Toast.makeText(weChatActivity,"无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
		}
	}
	//判断付款方式
	private void paytype(){
		if(gateId.contains("alipay")&&!TextUtils.isEmpty(gateId)){
			toAliPayScan();
		}
		else if(gateId.contains("ryfpaywx")||gateId.contains("swiftwx")||gateId.contains("weixin")||gateId.contains("eciticwx")&&!TextUtils.isEmpty(gateId)){
			CustomDialog.Builder aBuilder = new CustomDialog.Builder(weChatActivity);
			aBuilder.setMessage("成功复制链接是否开启微信付款");
			// The button registered as positive carries the "否" label and only dismisses; the
			// negative one carries "是" and calls weixinpay.
			aBuilder.setPositiveButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			aBuilder.setNegativeButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					weixinpay();
					dialog.dismiss();
				}
			});
			aBuilder.create().show();
		}

	}
	
	 //分享到微信
	 private void share_weixin(){
	        Intent shareIntent = new Intent();
	        shareIntent.setPackage("com.tencent.mm");
	        shareIntent.setAction(Intent.ACTION_SEND);
	        // The first share saves a screenshot into MediaStore and keeps the returned Uri, so
	        // later shares resend that first screenshot.
	        if(imageUri == null){
	            imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), CommUtil.convertViewToBitmap(weChatActivity, this), null,null));
	            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	        }else{
	            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	        }
	        shareIntent.setType("image/*");
	        // A chooser is still shown, but setPackage limits its entries to WeChat targets.
	        startActivity(Intent.createChooser(shareIntent, "分享到"));
	    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_fx:
			//分享到微信
			share_weixin();
			break;
		case R.id.btn_fk:
			//付款支持支付宝和微信
			paytype();
			break;
		default:
			break;
		}
	}
}
