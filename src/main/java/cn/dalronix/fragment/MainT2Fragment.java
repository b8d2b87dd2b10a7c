/*
 * Runs the tab that lets a merchant share a registration link and open related pages. onCreateView
 * registers with EventBus, starts ShareSDK and calls init, which reads merchant fields from the
 * "dalronix" preferences, builds regUrl, wires click listeners and fills the banner carousel.
 * onClick is one dispatcher for the tab's own views and for the views inside two bottom dialogs it
 * builds. The share dialog must be opened before its options can be clicked, and its WeChat option
 * opens the second dialog. ShareSDK results come back through the three listener callbacks, which
 * post codes 0, 1 or 2 to handler for a toast.
 */
package cn.dalronix.fragment;

import android.annotation.SuppressLint;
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
import cn.dalronix.entity.EvenbusMsg;
import cn.dalronix.util.Constants;
import cn.dalronix.view.ImageCycleView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"HandlerLeak", "InflateParams", "RtlHardcoded"})  
public class MainT2Fragment extends Fragment implements View.OnClickListener,PlatformActionListener{

	// Holds whichever dialog layout was inflated last; each dialog opening replaces it.
	private View view;
	protected ProgressDialog progressDialog;
	private TextView earnings;
	private ImageView join;
	private View t2Layout;
	private ImageView img_feilv;
	private SharedPreferences sp;
	private String merName;
	private String loginId;
	private String merId;
	private MainActivity mainActivity;
	private ImageView mainT2Image;
	private TextView mainT2Text;
	private ImageView mainT3Image;
	private TextView mainT3Text;
	private String regUrl;
	private View share_record;
	private ImageView image_fenxiangjl;
	//分享对话框使用
	private Dialog shareDialog,Wxdialog;
	//分享微信使用
	private View share_wechat_layout,share_wxfriend_layout;
	private TextView txt_cancel;
	//分享对话框
	private View weixin_layout,erweima_layout,duanxin_layout,qq_layout,yxfa_layout;
	// Passed unchanged as the last argument of setImageResources each time init runs, so a new
	// value only takes effect on the next init.
	public int stype=1;
	private ImageCycleView mAdView;

	private ArrayList<String> mImageTitle = null;
	private ArrayList<Integer> mImageResIds = null;
	private String merType;
	private String merTypeName;
	private View viewShare1;
	// Text of the last EventBus message received; only the value "1" causes a reload.
	private String events;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t2Layout = inflater.inflate(R.layout.main_t2_layout, null);
		//注册
		EventBus.getDefault().register(this);
		mainActivity = (MainActivity)getActivity();
		//初始化
    	ShareSDK.initSDK(mainActivity);
		// init needs mainActivity, so the cast above must come first.
		init(t2Layout);
		t2Layout.setFocusable(true);
		t2Layout.setFocusableInTouchMode(true);
		t2Layout.requestFocus();
		return t2Layout;
	}
	//接受数据
	public void onEventMainThread(EvenbusMsg event) {  
	  events = event.getMsg();
	  // Rerunning init reloads merchant data saved since the view was created and rebuilds regUrl
	  // and the banner lists.
	  if(events.equals("1")){
		  init(t2Layout);
	  }
	  
	}  
	//初始化方法
	private void init(View v) {

		//获取保存的值
		sp = mainActivity.getSharedPreferences("dalronix", MainActivity.MODE_PRIVATE);
		//商户名称
		merName=sp.getString("merName", "");
		//登录帐号
		loginId=sp.getString("loginId", "");
		//商户编号
		merId=sp.getString("merId", "");
		//商户类型
		merType = sp.getString("merType", "");
		// Every read defaults to "", so these fields are never null after init; a missing merType
		// then fails the "P" test in onClick and leads to the upgrade page.
		merTypeName = sp.getString("merTypeName", "");
		image_fenxiangjl = (ImageView)v.findViewById(R.id.image_fenxiangjl);
		image_fenxiangjl.setOnClickListener(this);
		img_feilv = (ImageView)v.findViewById(R.id.img_feilv);
		img_feilv.setOnClickListener(this);
		//立即加入按钮
		join = (ImageView)v.findViewById(R.id.image_join);
		join.setOnClickListener(this);
		share_record = v.findViewById(R.id.main_share_record);
		share_record.setOnClickListener(this);
		// Looked up in the activity rather than in v because these views belong to the activity's
		// own layout.
		mainT2Image = (ImageView) getActivity().findViewById(R.id.main_t2_image);
		mainT2Text = (TextView) getActivity().findViewById(R.id.main_t2_text);
		mainT3Image = (ImageView) getActivity().findViewById(R.id.main_t3_image);
		// Example: if loginId is "13800000000", regUrl ends in "?agentId=" + the agent id +
		// "&mobile=13800000000"; with no saved loginId it ends in "&mobile=".
		regUrl = Constants.server_host+Constants.server_doReg_url+"?agentId="+Constants.server_agent_id+"&mobile="+loginId;
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction();
        // The lists are rebuilt on each init, so a reload replaces the banners rather than adding
        // to them.
        mImageResIds = new ArrayList<Integer>();  
    	mImageResIds.add(R.drawable.fx_bannner);  
    	mImageResIds.add(R.drawable.fx_bannner1);  
        mImageTitle = new ArrayList<String>();  
    	mImageTitle.add("广州");  
    	mImageTitle.add("北京"); 
    	mImageTitle.add("深圳"); 
        mAdView = (ImageCycleView)v.findViewById(R.id.ad_view);
        // Banner taps reach mAdCycleViewListener, whose onImageClick does nothing.
        mAdView.setImageResources(mImageResIds, mImageTitle,mAdCycleViewListener,stype);
     
		
	}
	@Override
	public void onClick(View _v) {
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction();
		Intent intent = null;
		
		
		// Any exception in a branch, such as a failing startActivity, is printed and the click is
		// dropped without affecting later clicks.
		try {
			final String appName =getString(R.string.app_name);
			// Built on every click but only used by the SMS and QQ branches.
			final String cont="来自"+merName+"的分享 "+appName+"APP 下载注册地址"+regUrl;
			switch (_v.getId()) {
			case R.id.main_share_record:
				intent = new Intent(mainActivity, RebateRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.image_join:

				// Only type "P" gets the toast naming merTypeName; every other type, including "",
				// opens UpgradeActivity.
				if (merType.equals("P")) {

					Toast.makeText(mainActivity,"您当前已经是" + merTypeName, Toast.LENGTH_LONG).show();

				} else {

					intent = new Intent(mainActivity, UpgradeActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.image_fenxiangjl:
				// A fresh layout and Dialog are built on each opening; the option fields point at
				// this layout, so clicks on them come back to this method.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.share_layout, null);
				weixin_layout  = (RelativeLayout)view.findViewById(R.id.weixin_layout);
				erweima_layout  = (RelativeLayout)view.findViewById(R.id.erweima_layout);
				duanxin_layout  = (RelativeLayout)view.findViewById(R.id.duanxin_layout);
				qq_layout  = (RelativeLayout)view.findViewById(R.id.qq_layout);
				txt_cancel = (TextView)view.findViewById(R.id.txt_cancel);				
				yxfa_layout = (RelativeLayout)view.findViewById(R.id.yxfa_layout);
				weixin_layout.setOnClickListener(this);
				erweima_layout.setOnClickListener(this);
				duanxin_layout.setOnClickListener(this);
				qq_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);
				//营销内容
				yxfa_layout.setOnClickListener(this);
				

				// Bottom-left gravity, full width and zero offsets make the dialog span the bottom
				// of the screen.
				shareDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				shareDialog.setContentView(view);
				Window shareWindow = shareDialog.getWindow();
				shareWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
				WindowManager.LayoutParams lpShare = shareWindow.getAttributes();
				lpShare.width = WindowManager.LayoutParams.MATCH_PARENT;
				lpShare.x = 0; //新位置X坐标  
				lpShare.y = 0; //新位置Y坐标  
				shareWindow.setAttributes(lpShare);
				shareDialog.show();
				break;
			case R.id.img_feilv:
				intent = new Intent(mainActivity, AcctInfoActivity.class);
				startActivity(intent);
				break;
				
             case R.id.weixin_layout://微信分享
				
				// The share dialog is closed before the WeChat dialog opens, and txt_cancel is
				// rebound to the new layout's cancel button.
				shareDialog.dismiss();
				//引入布局
				view = LayoutInflater.from(mainActivity).inflate(R.layout.share, null);
				share_wechat_layout  = (RelativeLayout)view.findViewById(R.id.share_wechat_layout);
				share_wxfriend_layout   = (RelativeLayout)view.findViewById(R.id.share_wxfriend_layout);
				txt_cancel = (TextView)view.findViewById(R.id.txt_cancel);	
				share_wechat_layout.setOnClickListener(this);
				share_wxfriend_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);
				
				Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(view);
				Window dialogWindow = Wxdialog.getWindow();
				dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0; //新位置X坐标  
				lp.y = 0; //新位置Y坐标  
				dialogWindow.setAttributes(lp);
				Wxdialog.show();

				break;
			 case R.id.erweima_layout://二维码
				
				intent = new  Intent(getActivity(), WebViewMoreActivity.class);
				// Example: with merId "M1" and loginId "L1" the URL ends in "?agentId=" + the
				// agent id + "&merId=M1&loginId=L1"; merName becomes the page title.
				final String codeurl = Constants.server_host+Constants.server_createtgqrcode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+"&loginId="+loginId;
				intent.putExtra("title", merName);
				intent.putExtra("url", codeurl);
				getActivity().startActivity(intent);
				shareDialog.dismiss();
				break;
				
			case R.id.duanxin_layout://短信
				
				sendSms(mainActivity,cont);
				shareDialog.dismiss();
				break;
				
			case R.id.share_wechat_layout://微信好友
                
				// Shares a webpage card that links to regUrl and shows the launcher icon; the
				// outcome arrives in onComplete, onCancel or onError on this fragment.
				Wxdialog.dismiss();
				
				final Platform.ShareParams spWechat = new Platform.ShareParams();
				spWechat.setShareType(Platform.SHARE_WEBPAGE);
				spWechat.setTitle("hi，我是汇享宝"+merTypeName+"商户"+merName+"，邀请您下载注册！");
				spWechat.setText("汇享宝APP专用的信用卡还款通道——让还款更便捷！");
				spWechat.setUrl(regUrl);
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this);
				wechat.share(spWechat);
				
				
				
				break;
			case R.id.share_wxfriend_layout://微信朋友圈
				
				Wxdialog.dismiss();
				final Platform.ShareParams spWxfriend = new Platform.ShareParams();
				spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
				spWxfriend.setTitle("hi，我是汇享宝"+merTypeName+"商户"+merName+"，邀请您下载注册！");
				spWxfriend.setText("汇享宝APP专用的信用卡还款通道——让还款更便捷！");
				spWxfriend.setUrl(regUrl);
				spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				// Same card as the previous branch, sent through WechatMoments instead of Wechat.
				final Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
				wxfriend.setPlatformActionListener(this);
				wxfriend.share(spWxfriend);
		
				break;
	       case R.id.qq_layout://QQ
				
				// Uses the system share chooser rather than a QQ-specific API, so any app that
				// accepts plain text can receive cont.
				initShareIntent(appName,cont);
				shareDialog.dismiss();
				break;
			case R.id.txt_cancel:
				//取消按钮同时存在于两个对话框中，关闭正在显示的那个
				if (Wxdialog != null && Wxdialog.isShowing()) {
					Wxdialog.dismiss();
				}
				if (shareDialog != null && shareDialog.isShowing()) {
					shareDialog.dismiss();
				}
				break;
				//营销方案
			case R.id.yxfa_layout:
				
				// The target activity reads these extras; bg_color is a color resource id, while
				// title_color is an ARGB value.
				intent = new Intent(mainActivity, RecyclerViewExampleActivity.class);
				
				intent.putExtra("url", Constants.server_host+Constants.server_queryFriendArticle_url);
				
				intent.putExtra("agentId", Constants.server_agent_id);
				intent.putExtra("file_path", "nmf_cache");
				//背景颜色
				int bg_color = R.color.all_page_bg;
				//标题颜色
				int title_color = Color.WHITE;
				intent.putExtra("ALLCOlOR", bg_color);
				intent.putExtra("title_color",title_color);

				intent.putExtra("title", "营销文案");
				startActivity(intent);
				
				// Closed after startActivity; if an earlier step throws, the catch skips this
				// dismiss and the dialog stays open.
				shareDialog.dismiss();
				break;

			default:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
					
		}
	
		
		
		
	}
	
	
	//发送短信
	private void sendSms(Context context, String content) {
		
		// The bare "smsto:" URI gives no recipient, so the user picks one in the messaging app,
		// which receives the text via "sms_body".
		Intent sendIntent =new  Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", content);
        context.startActivity(sendIntent);
	}
	//分享对话框
	 private void initShareIntent(String _appName ,String _content) {
			// The chooser is titled with the app name and lists every app that accepts text/plain.
			Intent intent=new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, _content);
			startActivity(Intent.createChooser(intent, _appName));
		}
	 //微信取消
	 @Override
	 public void onCancel(Platform platform, int action) {
			
		 // The callbacks only post a code, and handler shows the toast on the thread whose looper
		 // it was created on.
		 handler.sendEmptyMessage(0);
			
		 }
	  	//微信分享成功
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			
			handler.sendEmptyMessage(1);
			
		}
		
		@SuppressLint("ShowToast")
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// 0 means cancelled, 1 means success, and any other code, which onError sends as
				// 2, shows the not-installed message whatever the actual error was.
				if(msg.what==0){
					
					Toast.makeText(mainActivity, "取消分享", 1000).show();
					
				}else if(msg.what==1){
					
					Toast.makeText(mainActivity, "分享成功", 1000).show();
					

				}else{
					
					Toast.makeText(mainActivity, "您的手机未安装微信，请安装……", 1000).show();
				}
			}
			
		};
		//微信分享失败
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			
			// The Throwable is not examined, so every share error gives the same toast.
			handler.sendEmptyMessage(2);
			
		}

		
	
		
		
	
	//轮播图的监听方法
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			
			// Empty, so clicking a banner has no effect.
			@Override
			public void onImageClick(int position, View imageView) {
			}

			
			 
		 };
		 @Override
			public void onDestroy() {
				
				// The unregister below must run so EventBus stops delivering messages to a
				// destroyed fragment.
				super.onDestroy();
				//放在destroy方法里
			   EventBus.getDefault().unregister(this);
   }
	  	

}
