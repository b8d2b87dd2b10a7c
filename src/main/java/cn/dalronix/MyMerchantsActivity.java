/*
 * Shows how many merchants sit under the current user in three groups, each split into two counts,
 * and makes each group clickable. init reads the stored merType to decide which groups stay
 * visible, then starts the Merchants task, which posts an empty merStat to the server. The task
 * stores six counts in activity fields from the background thread. onPostExecute reads them only
 * after a "000" reply, so on failure they are never shown.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyMerchantsActivity extends BaseActivity implements View.OnClickListener{

	private MyMerchantsActivity myMerchantsActivity;
	private View viewyg,viewdz,viewlb;
	/**
	 * The _zj labels receive the ...1 counts and the _jj labels the ...2 counts, while yg, dz and
	 * lb pair with A, B and C.
	 */
	private TextView tv_yg_zj,tv_yg_jj,tv_dz_zj,tv_dz_jj,tv_lb_zj,tv_lb_jj;
	private String merType;
	private Button btn_back;
	/**
	 * Raw strings from the server reply, set in doInBackground and joined into label text. They
	 * stay null until a successful reply.
	 */
	private String merTypeA1,merTypeA2,merTypeB1,merTypeB2,merTypeC1,merTypeC2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		myMerchantsActivity = this;
		allActivity.add(myMerchantsActivity);
		
		init();
	}
	
	private void init() {
		
		// With no stored merType the default empty string matches no branch, so all three groups
		// stay visible, the same as for "C".
		merType = sp.getString("merType", "");
		
		btn_back = (Button) findViewById(R.id.btn_back);

		viewyg = findViewById(R.id.viewyg);
		viewdz = findViewById(R.id.viewdz);
		viewlb = findViewById(R.id.viewlb);
		
		btn_back.setOnClickListener(this);
		
		viewyg.setOnClickListener(this);
		viewdz.setOnClickListener(this);
		viewlb.setOnClickListener(this);
		
		tv_yg_zj = (TextView) findViewById(R.id.textView2);
		tv_yg_jj = (TextView) findViewById(R.id.textView3);
		tv_dz_zj = (TextView) findViewById(R.id.textView21);
		tv_dz_jj = (TextView) findViewById(R.id.textView31);
		tv_lb_zj = (TextView) findViewById(R.id.textView22);
		tv_lb_jj = (TextView) findViewById(R.id.textView32);
		
		if(merType.equals("A")){
			// INVISIBLE rather than GONE keeps the space these groups occupy in the layout.
			viewdz.setVisibility(View.INVISIBLE);
			viewlb.setVisibility(View.INVISIBLE);
		}else if(merType.equals("B")){
			viewlb.setVisibility(View.INVISIBLE);
		}else if(merType.equals("C")){
			
		}
		
		Merchants merchants = new Merchants();
		// A fresh task is created on each init call, and the "" argument reaches doInBackground as
		// params[0], sent as merStat.
		merchants.execute("");
	}

	class Merchants extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Every path fills respCode and respDesc; onPostExecute shows the counts only on 000.
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("merStat", params[0]);
				
				String url = Constants.server_host+ Constants.server_getNextUseNumByRef_url;
				String response = HttpRequest.getResponse(url,param);
				
				if("999999".equals(response)){
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				}else{
					JSONTokener jsonParser = new JSONTokener(response);
					// The cast assumes the reply is a JSON object. An array or plain value throws
					// ClassCastException, which the catch turns into code 998.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					
					if(respCode.equals("000")){
						// getString throws if any of the six keys is missing. A partial "000"
						// reply then ends in the catch, whose put replaces the stored "000" with
						// "998".
						merTypeA1 = jsonObj.getString("merTypeA1");
						merTypeB1 = jsonObj.getString("merTypeB1");
						merTypeC1 = jsonObj.getString("merTypeC1");
						merTypeA2 = jsonObj.getString("merTypeA2");
						merTypeB2 = jsonObj.getString("merTypeB2");
						merTypeC2 = jsonObj.getString("merTypeC2");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> returnMap) {
			super.onPostExecute(returnMap);
			dialog.hide();
			
			// A failure shows its description and leaves the labels as they are.
			if (!"000".equals(returnMap.get("respCode"))) {
				showToast(returnMap.get("respDesc"));
				return;
			}
			// Example: with merTypeA1 "3" and merTypeA2 "5", the first group's labels read 直接3人
			// and 间接5人.
			tv_yg_zj.setText("直接"+merTypeA1+"人");
			tv_yg_jj.setText("间接"+merTypeA2+"人");
			tv_dz_zj.setText("直接"+merTypeB1+"人");
			tv_dz_jj.setText("间接"+merTypeB2+"人");
			tv_lb_zj.setText("直接"+merTypeC1+"人");
			tv_lb_jj.setText("间接"+merTypeC2+"人");
			
		}

	}
	
	@Override
	public void onClick(View v) {
		Intent i;
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// All three groups open the same RebateRecordActivity without extras, so the list screen
			// cannot tell which group was tapped.
			case R.id.viewyg:
				i = new Intent(myMerchantsActivity, RebateRecordActivity.class);
				startActivity(i);
				break;
			case R.id.viewdz:
				i = new Intent(myMerchantsActivity, RebateRecordActivity.class);
				startActivity(i);
				break;
			case R.id.viewlb:
				i = new Intent(myMerchantsActivity, RebateRecordActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
