/*
 * Shows the signed-in user's level, read from values in sp, and lets the user share a registration
 * link to WeChat. onCreate adds the activity to allActivity and initializes ShareSDK, then init
 * wires the buttons and picks the label, star icons, message and share image from merType. Tapping
 * btn_fuzhi builds a webpage share whose link carries loginId. ShareSDK's result callbacks post a
 * code to handler, which shows the matching toast.
 */
package cn.dalronix;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalronix.util.Constants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShowLevelActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	private Button btn_fuzhi,btn_back;
	private ImageView iv_fx,iv_xx1,iv_xx2,iv_xx3;
	private TextView tv_type_name,textView1;
	private String loginId,regUrl,merName,merId,merType,merTypeName;
	private ShowLevelActivity showLevelActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showlevel);
		showLevelActivity = this;
		allActivity.add(showLevelActivity);
        // ShareSDK is initialized here, before any click can reach the getPlatform call in
        // onClick.
        ShareSDK.initSDK(showLevelActivity);

		init();
	}

	private void init() {
		btn_fuzhi = (Button) findViewById(R.id.btn_fuzhi);
        btn_back = (Button) findViewById(R.id.btn_back);
		iv_fx = (ImageView) findViewById(R.id.iv_fx);
		btn_back.setOnClickListener(this);
		btn_fuzhi.setOnClickListener(this);
		iv_xx1 = (ImageView) findViewById(R.id.iv_xx1);
		iv_xx2 = (ImageView) findViewById(R.id.iv_xx2);
		iv_xx3 = (ImageView) findViewById(R.id.iv_xx3);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		textView1 = (TextView) findViewById(R.id.textView1);

		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		merTypeName = sp.getString("merTypeName", "");
		
		// merType "A" leaves one star visible, "B" two and "C" all three; any other value,
		// including the "" default, keeps the layout's own stars, label and image.
		if(merType.equals("A")){
			tv_type_name.setText("商户");
			iv_xx2.setVisibility(View.INVISIBLE);
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
			iv_fx.setBackgroundResource(R.drawable.fx_yg);
		}else if(merType.equals("B")){
			tv_type_name.setText("铜牌会员");
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
			iv_fx.setBackgroundResource(R.drawable.fx_dz);
		}else if(merType.equals("C")){
			tv_type_name.setText("金牌会员");
			textView1.setText("恭喜您 您已经是最高等级");
			iv_fx.setBackgroundResource(R.drawable.fx_lb);
		}
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_fuzhi:
				// Registration link shared to WeChat, carrying the user's login id
				String url = Constants.server_host+Constants.server_doReg_url+"?agentId="
						+Constants.server_agent_id+"&mobile="+loginId;
				showToast("微信唤醒中...");

                Platform.ShareParams spWechat = new Platform.ShareParams();
                spWechat.setShareType(Platform.SHARE_WEBPAGE);
                spWechat.setTitle("我是"+ getString(R.string.app_name)+"会员"+merTypeName+"，正在使用恒通收银，特推荐您下载体验！");
                spWechat.setText("实时到账，恒通APP-最全的交易模式，移动交易新时代！");
                spWechat.setUrl(url);
                spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // The listener is attached before share is called, so the cancel, complete and
                // error callbacks below come back to this activity.
                wechat.setPlatformActionListener(this);
                wechat.share(spWechat);
				break;
			}
		} catch(Exception e){
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
        // Each callback only posts a code (0 for cancel, 1 for complete, 2 for error), and handler
        // turns that code into a toast on the thread that created the handler.
        handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
        handler.sendEmptyMessage(2);
	}

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                showToast("取消分享");
            }else if(msg.what == 1){
                showToast("分享成功");
            }else{
                // Every code other than 0 and 1, meaning each onError, shows the
                // WeChat-not-installed message, whatever the throwable was.
                showToast("您的手机未安装微信，请安装……");
            }
        }
    };
}
