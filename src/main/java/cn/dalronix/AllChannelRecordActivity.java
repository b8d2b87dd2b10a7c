/*
 * Shows a merchant's collection totals and record list for one of three payment channels, chosen
 * by three tabs: total ("tot"), quick pay ("kj") and QR code ("ymf"). Each tab handler marks its
 * tab, relabels the summary captions and starts two background tasks with the merchant id and
 * channel code. ZongTask fetches the amounts and drives the progress dialog, while ZongListTask
 * fetches the records and replaces the list adapter. Both tasks turn failures into respCode "999"
 * or "998", open LoginAct on "008" and touch the views only on "000".
 */
package cn.dalronix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalronix.adapter.AllChannelRecordAdapter;
import cn.dalronix.entity.HisPay;
import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.Constants;
import cn.dalronix.view.ProgressDialogUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AllChannelRecordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * shouyi_num, tv_dangrishoukuan, tv_dangyueshoukuan and textView3 receive the amounts from
	 * ZongTask; textView1 and textView2 hold the captions that each tab handler rewrites.
	 */
	private TextView textView3, textView1, textView2,tv_tab1,
			tv_tab2, tv_tab3, shouyi_num, tv_dangrishoukuan, tv_dangyueshoukuan,btn_fanyongjl;
	private ListView listview_jilu;
	private AllChannelRecordAdapter adapter;
	private Button btn_back;
	/**
	 * Read once in initViewsForFind under the key "merId", defaulting to an empty string, and sent
	 * as the first parameter of every request.
	 */
	private String merId;
	private AllChannelRecordActivity allChannelRecordActivity;
	private ImageView img_tab1, img_tab2, img_tab3;
	/**
	 * Shown in ZongTask.onPreExecute and cancelled in its onPostExecute; ZongListTask does not use
	 * it.
	 */
	private ProgressDialogUtil dg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_allchannel_record);
		allChannelRecordActivity = this;
		
		// The dialog must exist before showZongEr runs, because the first ZongTask shows it at
		// once.
		dg = new ProgressDialogUtil(allChannelRecordActivity,
				R.style.ProgressDialog);
		
		// Views are looked up first because showZongEr writes to them; the tab listeners are
		// attached only after the initial "tot" load has started.
		initViewsForFind();
		showZongEr();
		initViewsForEvent();
	}
	
	private void initViewsForEvent() {
		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab3.setOnClickListener(this);
		btn_fanyongjl.setOnClickListener(this);
	}

	private void initViewsForFind() {
		merId = sp.getString("merId", "");
		shouyi_num = (TextView) findViewById(R.id.shouyi_num);
		tv_dangrishoukuan = (TextView) findViewById(R.id.tv_dangrishoukuan);
		tv_dangyueshoukuan = (TextView) findViewById(R.id.tv_dangyueshoukuan);

		// 通道选择
		img_tab1 = (ImageView) findViewById(R.id.img_tab1);
		img_tab2 = (ImageView) findViewById(R.id.img_tab2);
		img_tab3 = (ImageView) findViewById(R.id.img_tab3);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		btn_fanyongjl = (TextView) findViewById(R.id.btn_fanyongjl);
		
		textView3 = (TextView) findViewById(R.id.textView3);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		listview_jilu = (ListView) findViewById(R.id.listview_jilu);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		listview_jilu.setFocusable(false);

		// A fixed header row is added here, before any adapter is set, so it stays above the
		// records each time ZongListTask swaps in a new adapter.
		View view = allChannelRecordActivity.getLayoutInflater().inflate(
				R.layout.list_record_title_layout, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView user_get = (TextView) view.findViewById(R.id.user_get);
		user_get.setText("交易方式");
		text1.setText("手续费（元）");
		listview_jilu.addHeaderView(view);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Any exception from a click handler is printed and swallowed, so the activity keeps
		// running.
		try {
			switch (v.getId()) {
			// 返回
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_fanyongjl:
				Intent intent = new Intent(allChannelRecordActivity,PayListActivity1.class);
				startActivity(intent);
				break;
			case R.id.tv_tab1:// 总收银
				showZongEr();
				break;
			case R.id.tv_tab2:// 快捷收银
				showKuaiJie();
				break;
			case R.id.tv_tab3:// 二维码收银
				showYIMa();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showYIMa() {
		img_tab3.setVisibility(View.VISIBLE);
		img_tab2.setVisibility(View.INVISIBLE);
		img_tab1.setVisibility(View.INVISIBLE);
		
		// The selected tab is made unclickable so tapping it again does not start a second pair of
		// requests; the other two stay clickable.
		tv_tab3.setClickable(false);
		tv_tab2.setClickable(true);
		tv_tab1.setClickable(true);
		textView1.setText("二维码收银(元)");
		textView2.setText("二维码收银手续费（元）");
		ZongTask task = new ZongTask();
		// The two tasks run independently and either may finish first; each gets params[0] = merId
		// and params[1] = the channel code.
		task.execute(merId, "ymf");
		
		ZongListTask listtask = new ZongListTask();
		listtask.execute(merId, "ymf");
	}

	private void showKuaiJie() {
		img_tab2.setVisibility(View.VISIBLE);
		img_tab1.setVisibility(View.INVISIBLE);
		img_tab3.setVisibility(View.INVISIBLE);
		
		tv_tab2.setClickable(false);
		tv_tab1.setClickable(true);
		tv_tab3.setClickable(true);
		textView1.setText("快捷收银(元)");
		textView2.setText("快捷收银手续费（元）");
		ZongTask task = new ZongTask();
		task.execute(merId, "kj");
		
		ZongListTask listtask = new ZongListTask();
		listtask.execute(merId, "kj");
	}

	private void showZongEr() {
		img_tab1.setVisibility(View.VISIBLE);
		img_tab2.setVisibility(View.INVISIBLE);
		img_tab3.setVisibility(View.INVISIBLE);
		
		tv_tab1.setClickable(false);
		tv_tab2.setClickable(true);
		tv_tab3.setClickable(true);
		textView1.setText("总收银(元)");
		textView2.setText("总收银手续费（元）");
		ZongTask task = new ZongTask();
		task.execute(merId, "tot");
		
		ZongListTask listtask = new ZongListTask();
		listtask.execute(merId, "tot");
	}
	
	/**
	 * 行列表
	 */
	class ZongListTask extends AsyncTask<String, Integer, HisPay> {

		@Override
		protected HisPay doInBackground(String... params) {
			// Starts as an empty HisPay so the error branches can set a code on it without any
			// server response.
			HisPay hisPay = new HisPay();
			try {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("merId", params[0]);
				maps.put("payType", params[1]);

				String url = Constants.server_host
						+ Constants.server_queryHisPayList_url;
				String result = HttpRequest.getResponse(url, maps);
				// A result of "999999" is treated as a network failure and reported as respCode
				// "999" without parsing.
				if ("999999".equals(result)) {
					hisPay.setRespCode("999");
					hisPay.setRespDesc("网络异常");
				} else {
					// A malformed body throws; an empty body parses to null, kept as the same "998".
					HisPay parsed = JSON.parseObject(result, HisPay.class);
					if (parsed == null) throw new Exception("empty body");
					hisPay = parsed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				hisPay.setRespCode("998");
				hisPay.setRespDesc("网络异常");
			}
			return hisPay;
		}

		@Override
		protected void onPostExecute(HisPay result) {
			String respCode = result.getRespCode();
			// "008" opens LoginAct without finishing this activity; "000" builds a fresh adapter
			// from getOrdersInfo; any other code leaves the current list untouched and shows
			// nothing.
			if ("008".equals(respCode)) {
				Intent loginIntent = new Intent(allChannelRecordActivity,
						LoginAct.class);
				startActivity(loginIntent);
			} else if ("000".equals(respCode)) {
				adapter = new AllChannelRecordAdapter(result.getOrdersInfo(),
						allChannelRecordActivity);
				adapter.notifyDataSetChanged();
				listview_jilu.setAdapter(adapter);
			}
		}
	}

	/**
	 * 数据统计
	 */
	class ZongTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dg.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {

				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("merId", params[0]);
				maps.put("payType", params[1]);

				String url = Constants.server_host
						+ Constants.server_queryHisPayAmt_url;
				String result = HttpRequest.getResponse(url, maps);
				System.out.println(result);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(result);
					// The cast throws when the body is not a JSON object, and that lands in the
					// catch as "998".
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					map.put("respCode", respCode);
					map.put("respDesc", respDesc);
					// The seven detail fields are read only on "000", and getString throws when
					// one is missing, so the catch overwrites the stored "000" with "998".
					// Example: a body with respCode "000" but no totTransFee ends as "998", and
					// the summary views are not updated.
					if (respCode.equals("000")) {
						map.put("totTransAmt", jsonObj.getString("totTransAmt"));
						map.put("monthTransNum",
								jsonObj.getString("monthTransNum"));
						map.put("totTransNum", jsonObj.getString("totTransNum"));
						map.put("monthTransAmt",
								jsonObj.getString("monthTransAmt"));
						map.put("dayTransAmt", jsonObj.getString("dayTransAmt"));
						map.put("dayTransNum", jsonObj.getString("dayTransNum"));
						map.put("totTransFee", jsonObj.getString("totTransFee"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "网络异常");
			}
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// The dialog is cancelled before the code is checked, so it closes on every outcome,
			// including "008" and errors.
			dg.cancel();
			String respCode = result.get("respCode");
			if ("008".equals(respCode)) {
				Intent loginIntent = new Intent(allChannelRecordActivity,
						LoginAct.class);
				startActivity(loginIntent);
			} else if ("000".equals(respCode)) {
				String totTransAmt = result.get("totTransAmt");
				String monthTransNum = result.get("monthTransNum");
				String totTransNum = result.get("totTransNum");
				String monthTransAmt = result.get("monthTransAmt");
				String dayTransAmt = result.get("dayTransAmt");
				String dayTransNum = result.get("dayTransNum");

				// Only the total, daily and monthly amounts and the total fee are displayed, as
				// the server strings exactly as received.
				shouyi_num.setText(totTransAmt);
				tv_dangrishoukuan.setText(dayTransAmt);
				tv_dangyueshoukuan.setText(monthTransAmt);
				textView3.setText(result.get("totTransFee"));
			}
		}
	}

	

}
