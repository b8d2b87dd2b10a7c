/*
 * Runs a share-and-promote tab inside MainActivity. On view creation it reads the merchant's saved
 * identity from shared preferences, builds a registration link that carries the login id, and
 * starts a banner carousel of two local images. One onClick dispatches on view id: it opens the
 * record, account and upgrade screens, or a bottom share sheet that leads to SMS, a QR-code web
 * page, the system chooser, marketing articles or a second WeChat sheet. WeChat shares go through
 * ShareSDK with this fragment as listener, and its callbacks post codes 0, 1 and 2 to a handler
 * that shows a toast.
 */
package cn.dalronix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdatix.activity.RecyclerViewExampleActivity;
import cn.dalronix.MainActivity;
import cn.dalronix.RebateRecordActivity;
import cn.dalronix.R;
import cn.dalronix.AcctInfoActivity;
import cn.dalronix.UpgradeActivity;
import cn.dalronix.WebViewMoreActivity;
import cn.dalronix.util.Constants;
import cn.dalronix.view.ImageCycleView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "HandlerLeak", "InflateParams", "RtlHardcoded" })
public class MainT3Fragment extends Fragment implements View.OnClickListener,
		PlatformActionListener {
	// Host activity, cast in onCreateView; every later Context, preference and intent use depends
	// on it.
	private MainActivity mainActivity;
	private View t3Layout;
	// These bottom-tab views are looked up in the activity's hierarchy rather than in t3Layout, so
	// they are null if the activity layout lacks those ids.
	private ImageView mainT2Image;
	private TextView mainT2Text;
	private ImageView mainT3Image;
	private TextView earnings;
	private ImageView image_fenxiangjl;

	private SharedPreferences sp;
	private String loginId;
	private String merName;
	// Bottom sheet built on each share-icon click; the SMS, QR, chooser and marketing branches
	// dismiss it, and they can only be clicked while it exists.
	private Dialog shareDialog;
	// Second sheet for the two WeChat targets, created only from the weixin_layout branch, so the
	// WeChat branches that dismiss it can only run after that.
	private Dialog Wxdialog;
	private ImageCycleView mAdView;

	protected ProgressDialog progressDialog;
	private ArrayList<Integer> mImageResIds = null;
	private ArrayList<String> mImageTitle = null;
	private View view;
	private TextView txt_cancel;
	private View weixin_layout;
	private View share_record;
	private View share_wechat_layout;
	private View share_wxfriend_layout;
	private View erweima_layout;
	private View duanxin_layout;
	private View yxfa_layout;
	private View viewShare1;
	private View qq_layout;
	private ImageView join;
	private String merId;
	private String merType;
	private String merTypeName;

	private ImageView img_feilv;
	// Registration link shared by SMS, the chooser and both WeChat targets; if no loginId was
	// saved, it ends with an empty mobile value.
	private String regUrl;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ShareSDK is initialised here, before init() wires any click that can reach a share call.
		t3Layout = inflater.inflate(R.layout.main_t3_layout, null);
		mainActivity = (MainActivity) this.getActivity();
		ShareSDK.initSDK(mainActivity);
		init(t3Layout);

		// Requesting focus on the root right after inflation lets this tab's view take input focus
		// when it is shown.
		t3Layout.setFocusable(true);
		t3Layout.setFocusableInTouchMode(true);
		t3Layout.requestFocus();
		return t3Layout;
	}

	// Banner clicks are accepted but ignored.
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		public void onImageClick(int position, View imageView) {
		}
		
	};

	// Passed unchanged as the last argument of setImageResources.
	public int stype=1;

	/**
	 * 初始化方法
	 */
	private void init(View t3Layout) {

		// Each key falls back to an empty string, so a missing value never yields null; for
		// example, a missing merType means the join button always opens UpgradeActivity.
		sp = mainActivity.getSharedPreferences("dalronix", Activity.MODE_PRIVATE);

		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		merTypeName = sp.getString("merTypeName", "");

		image_fenxiangjl = (ImageView) t3Layout.findViewById(R.id.image_fenxiangjl);
		image_fenxiangjl.setOnClickListener(this);

		img_feilv = (ImageView) t3Layout.findViewById(R.id.img_feilv);
		img_feilv.setOnClickListener(this);
		join = (ImageView) t3Layout.findViewById(R.id.image_join);
		join.setOnClickListener(this);

		share_record = t3Layout.findViewById(R.id.main_share_record);
		share_record.setOnClickListener(this);



		mainT2Image = (ImageView) getActivity().findViewById(R.id.main_t2_image);
		mainT2Text = (TextView) getActivity().findViewById(R.id.main_t2_text);
		mainT3Image = (ImageView) getActivity().findViewById(R.id.main_t3_image);

		// Built once here, so a loginId saved after this fragment's view is created is not picked
		// up until the view is created again.
		regUrl=Constants.server_host+Constants.server_doReg_url+"?agentId="+Constants.server_agent_id+"&mobile="+loginId;
		getFragmentManager().beginTransaction();
		// 轮播使用本地图片
		mImageResIds = new ArrayList<Integer>();
		mImageResIds.add(R.drawable.fx_bannner);
		mImageResIds.add(R.drawable.fx_bannner1);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");
		mAdView = (ImageCycleView) t3Layout.findViewById(R.id.ad_view);
		// The carousel gets two drawables and three titles, with stype passed through as given.
		mAdView.setImageResources(mImageResIds, mImageTitle, mAdCycleViewListener,stype);
	}

	@Override
	public void onClick(View v) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		// Any exception from a branch is printed and swallowed. For example, if no app handles
		// SMS, startActivity throws, so that click returns without reaching the share sheet's
		// dismiss.
		try{
			String appName = getString(R.string.app_name);
			// The same text goes to SMS and the system chooser: the merchant name, the app name
			// from resources, then regUrl.
			String shareStr = "来自"+merName+"的分享 "+appName+"APP 下载注册地址"+regUrl;
			switch (v.getId()) {

			case R.id.duanxin_layout:
				sendSms(mainActivity, shareStr);
				shareDialog.dismiss();
				break;

			case R.id.erweima_layout:
				Intent i = new Intent(this.getActivity(),WebViewMoreActivity.class);
				// The QR page URL carries agentId, merId and loginId as query parameters, and the
				// merchant name is used as the page title.
				String url = Constants.server_host
						+ Constants.server_createtgqrcode_url
						+ "?agentId="
						+ Constants.server_agent_id
						+ "&merId="
						+ merId
						+ "&loginId=" + loginId;
				i.putExtra("title", merName);
				i.putExtra("url", url);
				this.getActivity().startActivity(i);

				shareDialog.dismiss();
				break;
			case R.id.main_share_record:
				Intent i2 = new Intent(mainActivity, RebateRecordActivity.class);
				startActivity(i2);
				break;

			case R.id.image_join:
				// Only type "C" is turned away with a toast naming merTypeName; any other value,
				// including the empty default, goes to the upgrade screen.
				if (merType.equals("C")) {
					Toast toast = Toast.makeText(mainActivity,"您当前已经是"+merTypeName, Toast.LENGTH_LONG);
					toast.show();
					break;
				}else {
					Intent i1 = new Intent(mainActivity, UpgradeActivity.class);
					startActivity(i1);
					break;
				}


			case R.id.image_fenxiangjl:
				// A new view and Dialog are made on each click, and the view fields and
				// shareDialog are overwritten; onClick is registered as the listener for every
				// option in the sheet.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.share_layout, null);
				weixin_layout = (RelativeLayout) view.findViewById(R.id.weixin_layout);
				erweima_layout = (RelativeLayout) view.findViewById(R.id.erweima_layout);

				duanxin_layout = (RelativeLayout) view.findViewById(R.id.duanxin_layout);
				qq_layout = (RelativeLayout) view.findViewById(R.id.qq_layout);
				txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
				yxfa_layout = (RelativeLayout) view.findViewById(R.id.yxfa_layout);//营销方案
				weixin_layout.setOnClickListener(this);
				erweima_layout.setOnClickListener(this);
				duanxin_layout.setOnClickListener(this);
				qq_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);
				yxfa_layout.setOnClickListener(this);

				shareDialog=new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				shareDialog.setContentView(view);
				Window shareWindow = shareDialog.getWindow();
				// Bottom-left gravity with full width and zero offsets makes the dialog span the
				// bottom edge like an action sheet.
				shareWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lpShare = shareWindow.getAttributes();
				lpShare.width=WindowManager.LayoutParams.FILL_PARENT;
				lpShare.x = 0;// 设置x坐标
				lpShare.y = 0;// 设置y坐标
				shareWindow.setAttributes(lpShare);
				shareDialog.show();

				break;

			case R.id.img_feilv:
				Intent i3=new Intent(mainActivity,AcctInfoActivity.class);
				startActivity(i3);
				break;

			case R.id.share_wechat_layout:
				// Dismissed before sharing so the sheet is gone when WeChat opens; the result
				// comes back through onComplete, onCancel or onError.
				Wxdialog.dismiss();
				Platform.ShareParams spWechat = new Platform.ShareParams();
				spWechat.setShareType(Platform.SHARE_WEBPAGE);
				spWechat.setTitle("hi，我是示例宝会员"+merName+"，邀请您下载注册！");
				spWechat.setText("示例宝APP专用的信用卡还款通道——让还款更便捷！");
				spWechat.setUrl(regUrl);
				// Both WeChat targets send the same web page share, with the launcher icon decoded
				// as the thumbnail; only the platform differs.
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(MainT3Fragment.this);
				wechat.share(spWechat);
				break;

			case R.id.share_wxfriend_layout:
				Wxdialog.dismiss();
				Platform.ShareParams spWxfriend = new Platform.ShareParams();
				spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
				spWxfriend.setTitle("hi，我是示例宝会员"+merName+"，邀请您下载注册！");
				spWxfriend.setText("示例宝APP专用的信用卡还款通道——让还款更便捷！");
				spWxfriend.setUrl(regUrl);
				spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
				wxfriend.setPlatformActionListener(MainT3Fragment.this);
				wxfriend.share(spWxfriend);
				break;
			case R.id.txt_cancel:
				// 两个分享对话框共用同一个取消按钮 id
				if (Wxdialog != null && Wxdialog.isShowing()) {
					Wxdialog.dismiss();
				}
				if (shareDialog != null && shareDialog.isShowing()) {
					shareDialog.dismiss();
				}
				break;
			case R.id.weixin_layout:
				// The first sheet closes before the WeChat sheet opens, so only one sheet shows at
				// a time.
				shareDialog.dismiss();
				view = LayoutInflater.from(mainActivity).inflate(R.layout.share, null);
				share_wechat_layout = (RelativeLayout) view.findViewById(R.id.share_wechat_layout);
				share_wxfriend_layout = (RelativeLayout) view.findViewById(R.id.share_wxfriend_layout);
				// txt_cancel now points at the new sheet's button, and the same id is handled by
				// the txt_cancel branch.
				txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
				share_wechat_layout.setOnClickListener(this);
				share_wxfriend_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);

				Wxdialog=new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(view);
				Window dialogWindow = Wxdialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width=WindowManager.LayoutParams.FILL_PARENT;
				lp.x = 0;// 设置x坐标
				lp.y = 0;// 设置y坐标
				dialogWindow.setAttributes(lp);
				Wxdialog.show();
				break;

			case R.id.qq_layout:
				// Uses the system chooser rather than ShareSDK, so no callback or toast follows.
				initShareIntent(appName,shareStr);
				shareDialog.dismiss();
				break;
			case R.id.yxfa_layout:
				Intent intent = new Intent(mainActivity,
						RecyclerViewExampleActivity.class);
				// The article list screen gets its endpoint, agent id, cache folder name, page
				// colours and title through extras.
				intent.putExtra("url",Constants.server_host + Constants.server_queryFriendArticle_url);
				intent.putExtra("agentId",Constants.server_agent_id);
				intent.putExtra("file_path","nmf_cache");
				intent.putExtra("ALLCOlOR",R.color.all_page_bg);
				intent.putExtra("title_color",Color.WHITE);
				intent.putExtra("title", "营销文案");
				startActivity(intent);
				shareDialog.dismiss();
				break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	// ACTION_SENDTO with a bare "smsto:" URI opens an SMS app with no recipient and the body
	// pre-filled.
	private void sendSms(Context context, String smsBody) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", smsBody);
		context.startActivity(sendIntent);
	}

	private void initShareIntent(String appName,String shareStr) {
		Intent intent= new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		// The chooser is titled with the app name; a plain-text ACTION_SEND lets the user pick any
		// app that accepts text.
		startActivity(Intent.createChooser(intent, appName));
	}


	@SuppressLint("ShowToast")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			// Codes map to the callbacks: 0 from onCancel, 1 from onComplete, and every other
			// code, here only 2 from onError, shows the WeChat-not-installed message.
			if(msg.what==0){
				Toast.makeText(mainActivity, "取消分享", 1000).show();
			}
			else if(msg.what==1){
				Toast.makeText(mainActivity, "分享成功", 1000).show();
			}
			else{
				Toast.makeText(mainActivity, "您的手机未安装微信，请安装……", 1000).show();
			}
		}
	};

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The result map is ignored; only the fact of success is reported.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Any share error is reported as WeChat not being installed, whatever the Throwable says.
		handler.sendEmptyMessage(2);
	}

}
