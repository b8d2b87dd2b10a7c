/*
 * A screen with one upgrade button: it opens `WebViewMoreActivity` with a `doMerUpgrade` URL for
 * the stored `merId` and a fixed amount, then closes itself, while the back button only closes the
 * screen.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.dalronix.util.Constants;

/**
 * 升级界面说明
 *
 */
public class UpgradewyDLActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_back;
	private String merType,merId,transAmt;//商家类型
	private Button btn_jpdl;//精品代理
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgradewydl_activity);
		// Registers itself in the inherited `allActivity` collection.
		allActivity.add(this);
	
		init();
	}

	private void init(){
		merType=sp.getString("merType", "");
		merId = sp.getString("merId", "");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_jpdl = (Button)findViewById(R.id.btn_jpdl);
		
		
		btn_back.setOnClickListener(this);
		btn_jpdl.setOnClickListener(this);
		
		// Fixed amount, used both in the URL and as the `showValue` extra.
		transAmt = "1680.00";//交易金额
		
	}

	@Override
	public void onClick(View v) {
		// Any exception while building or starting the intent is printed and the screen stays
		// open.
		try{
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		
		case R.id.btn_jpdl:
			/**
			 * 精品代理，调用支付接口
			 * 
			 * */
			String url = Constants.server_host
			+ Constants.server_doMerUpgrade_url + "?merId="
			+ merId + "&transAmt=" + transAmt
			+ "&gateId=reapalx&upgradeRemark=db_p1&appId="+Constants.appId;
			
			Intent counterIntent = new Intent(this,WebViewMoreActivity.class);
			counterIntent.putExtra("title", "升级");
			counterIntent.putExtra("falg", "3");
			counterIntent.putExtra("showValue", transAmt);
			counterIntent.putExtra("url", url);
			startActivity(counterIntent);
			// Finishing after the start means leaving the web page does not return to this screen.
			finish();
			break;
		default:
			break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	
}
