/*
 * Shows the signed-in merchant's certification details and linked bank card. Name and certificate
 * number come straight from shared preferences in initViewsForData, while bank name and card
 * number are fetched by the CardSearc background task. onCreate must find the views before filling
 * them, because initViewsForData writes into the fields that initViewsForFind assigns. The task
 * uses the base class's progress dialog: shown in onPreExecute, hidden on completion and dismissed
 * in onDestroy.
 */
package cn.dalronix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalronix.entity.CardInfo;
import cn.dalronix.entity.CardInfoList;
import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 个人认证
 */

public class MyCertificationActivity extends BaseActivity implements View.OnClickListener{
	
	private MyCertificationActivity myCertificationActivity;
	
	private TextView tv_renzheng_name,tv_renzheng_cardnum,tv_kaihu_name,tv_yinhang_name,tv_yinhangkahao;//认证中心
	private TextView tv_jiaocha_name,tv_jiaocha_cardnum,tv_jiaocha_kaihuren,tv_jiaocha_kaihuhang,tv_jiaocha_kahao;//银行账户信息
	
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myCertificationActivity = this;
		allActivity.add(myCertificationActivity);
		setContentView(R.layout.activity_mycertification);
		initViewsForFind();
		initViewsForData();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		// cancel(true) asks to interrupt a request still running. A cancelled AsyncTask skips
		// onPostExecute, so labels of a destroyed screen are not written.
		cardSearc.cancel(true);
	}
	/**
	 * 初始化数据
	 */
	private void initViewsForData() {

		//初始化界面数据
		tv_renzheng_name.setText(sp.getString("merName", ""));
		// The same stored merName fills all four name labels, and a missing key yields an empty
		// string.
		tv_kaihu_name.setText(sp.getString("merName", ""));
		tv_jiaocha_name.setText(sp.getString("merName", ""));
		tv_jiaocha_kaihuren.setText(sp.getString("merName", ""));
		String certId = CommUtil.addBarToBankCardNo(sp.getString("certId", ""));
		tv_renzheng_cardnum.setText(certId);
		tv_jiaocha_cardnum.setText(certId);
		// The stored merId and card type "J" arrive as params[0] and params[1]. An AsyncTask runs
		// only once, so this must happen a single time per activity instance.
		cardSearc.execute(sp.getString("merId", ""),"J");
	}
	/**
	 * 初始控件
	 */
	private void initViewsForFind() {
		tv_renzheng_name = (TextView) findViewById(R.id.tv_renzheng_name);
		tv_renzheng_cardnum = (TextView) findViewById(R.id.tv_renzheng_cardnum);
		tv_kaihu_name = (TextView) findViewById(R.id.tv_kaihu_name);
		tv_yinhang_name = (TextView) findViewById(R.id.tv_yinhang_name);
		tv_yinhangkahao = (TextView) findViewById(R.id.tv_yinhangkahao);
		tv_jiaocha_name = (TextView) findViewById(R.id.tv_jiaocha_name);
		tv_jiaocha_cardnum = (TextView) findViewById(R.id.tv_jiaocha_cardnum);
		tv_jiaocha_kaihuren = (TextView) findViewById(R.id.tv_jiaocha_kaihuren);
		tv_jiaocha_kaihuhang = (TextView) findViewById(R.id.tv_jiaocha_kaihuhang);
		tv_jiaocha_kahao = (TextView) findViewById(R.id.tv_jiaocha_kahao);
		
		btn_back = (Button) findViewById(R.id.btn_back);		
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * As a field initializer, the task exists before onCreate and is the same instance onDestroy
	 * cancels.
	 */
	CardSearc cardSearc = new CardSearc();
	
	class CardSearc extends AsyncTask<String, Integer, CardInfoList> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected CardInfoList doInBackground(String... params) {
			CardInfoList result = null;
			if (!isCancelled()) {
				result = new CardInfoList();
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("merId", params[0]);
					map.put("cardType", params[1]);
					
					String url = Constants.server_host
							+ Constants.server_queryMerLiqCard_url;
					String response = HttpRequest.getResponse(url, map);
					
					// The exact response "999999" is turned into code 999 instead of being parsed
					// as JSON.
					if ("999999".equals(response)) {
						result.setRespCode("999");
						result.setRespDesc("网络异常");
					} else {
						result = JSON.parseObject(response, CardInfoList.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a JSON parse failure, becomes code 998. Result is
					// still the empty CardInfoList created above, because a failed parse never
					// replaces it.
					result.setRespCode("998");
					result.setRespDesc("网络异常");
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(CardInfoList result) {
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();

			dialog.hide();
			// Only "000" counts as success; codes 998 and 999 set above take the toast path with
			// their description.
			if (!"000".equals(respCode)) {
				showToast(respDesc);
				return;
			} else {
				try {
					// Only the first card is shown. An empty or missing list throws here and is
					// swallowed, leaving both bank labels unfilled.
					CardInfo cardInfo = result.getOrdersInfo().get(0);
					tv_yinhang_name.setText(cardInfo.getOpenBankName());
					tv_yinhangkahao.setText(CommUtil.addBarToBankCardNo(cardInfo.getOpenAcctId()));
					
					tv_jiaocha_kaihuhang.setText(cardInfo.getOpenBankName());
					tv_jiaocha_kahao.setText(CommUtil.addBarToBankCardNo(cardInfo.getOpenAcctId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
