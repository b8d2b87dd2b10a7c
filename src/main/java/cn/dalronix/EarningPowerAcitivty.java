/*
 * Shows a ranking screen with two tabs, an all-user ranking and a friends ranking, plus a stored
 * balance and the user's own rank. Both tabs share the single itemArr list: a tab click, refresh
 * or load-more clears it, then starts an AsyncTask that sends totType 1 or 2 to the same
 * rebate-total endpoint. That task's onPostExecute appends the parsed rows and notifies whichever
 * adapter is current. The integralDetails flag records the active tab so refresh and load-more
 * pick the matching task, and the all-user task also writes the returned rank to sp and to the
 * rank label.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dalronix.adapter.AltColorAdapter;
import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 推广积分
 */

@SuppressLint("ResourceAsColor")
public class EarningPowerAcitivty extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private Button btnBack;
	private Button btn_alluser_ranking, btn_friends_ranking;
	/**
	 * The selected tab's underline takes all_page_bg and the other takes jfunder_line; the tab
	 * clicks swap these two colours.
	 */
	private View alluser_ranking_underline, integral_underline; // 积分收入下划线，盈利明细下划线

	/**
	 * One list view serves both tabs; switching tabs swaps only its adapter.
	 */
	private XListView dataListView;// 积分收入列表，盈利明细列表
	private View title_layout, list_itme_layout;
	private TextView tv_showfanyong, tv_friends_ranking;
	private View fanyong_layout;

	/**
	 * Backing rows for both adapters, each mapping rankNo, merName, tgNum and rebateAmt to display
	 * strings. It is cleared before every request and filled only in onPostExecute on the UI
	 * thread.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>(); // 保存list数据
	private SimpleAdapter simpleAdapter;

	/**
	 * True while the all-user tab is active, which selects AlluserRankingTask for refresh and
	 * load-more; false selects FriendsRankingListTask.
	 */
	private boolean integralDetails = true; //积分明细列表

	/**
	 * Rank shown in tv_friends_ranking, read from sp at start and replaced only after a successful
	 * all-user query; an empty value means no rank.
	 */
	private String myRankNo; //我的排名序号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_earning_power);
		// initView must run after setContentView because every findViewById lookup depends on the
		// inflated layout.
		initView();
		System.out.println("PID" + Thread.currentThread().getId());
	}

	// 赚钱能力
	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btn_alluser_ranking = (Button) findViewById(R.id.btn_alluser_ranking);
		btn_friends_ranking = (Button) findViewById(R.id.btn_friends_ranking);
		title_layout = findViewById(R.id.title_layout);
		fanyong_layout = findViewById(R.id.fanyong_layout);
		tv_friends_ranking = (TextView) findViewById(R.id.tv_friends_ranking); //显示我的排名

		list_itme_layout = findViewById(R.id.list_itme_layout);
		alluser_ranking_underline = findViewById(R.id.alluser_ranking_underline);
		integral_underline = findViewById(R.id.integral_underline);
		tv_showfanyong = (TextView) findViewById(R.id.tv_showfanyong);

		list_itme_layout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btn_alluser_ranking.setOnClickListener(this);
		btn_friends_ranking.setOnClickListener(this);
		title_layout.setOnClickListener(this);
		alluser_ranking_underline.setOnClickListener(this);
		integral_underline.setOnClickListener(this);
		fanyong_layout.setOnClickListener(this);

		// With nothing stored, the default 0.00 makes the label read 0.00元.
		String rateAmt = sp.getString("RATE_avlBal", "0.00");
		tv_showfanyong.setText(rateAmt+"元");
		
		//显示我的排名
		myRankNo = sp.getString("myRankNo", "");
		// An empty stored rank shows 暂无排名; otherwise a stored rank of 5 reads 第5名.
		if(myRankNo==null || myRankNo.length()==0) {
			tv_friends_ranking.setText("暂无排名");
		}else {
			tv_friends_ranking.setText("第"+myRankNo+"名");
		}

		dataListView = (XListView) findViewById(R.id.pay_list_data_list); // 显示返佣列表
		dataListView.setPullLoadEnable(true); //加载更多
		dataListView.setPullRefreshEnable(true);//刷新
		dataListView.setXListViewListener(this);//设置监听
		dataListView.setDivider(null);//去除默认分隔线
		// The adapter is attached before the first task starts so that its onPostExecute has an
		// adapter to notify.
		IntegralDetails(); //初始化积分明细列表
		
		//在后台查询账户列表
		AlluserRankingTask alluserRankingTask = new AlluserRankingTask();
		// totType 1 requests the all-user ranking; the friends tab sends 2 to the same endpoint.
		alluserRankingTask.execute(new String[] { "1" });
		// execute returns at once, so this stops the pull indicators before the data arrives
		// rather than after it.
		onLoad(); //停止刷新
	}

	/**
	 * Builds the all-user adapter over itemArr, binding rankNo, merName, tgNum and rebateAmt to
	 * the four text views of list_alluser_list, and installs it on the list.
	 */
	private void IntegralDetails() {// 积分明细
		this.simpleAdapter = new AltColorAdapter(EarningPowerAcitivty.this,
				itemArr, R.layout.list_alluser_list, new String[] { "rankNo",
						"merName", "tgNum", "rebateAmt" }, new int[] {
						R.id.tv_ranking, R.id.tv_name, R.id.tv_name_phone,
						R.id.tv_integral_value });
		// The binder handles only an ImageView given a Drawable and returns false otherwise, which
		// hands the view back to SimpleAdapter's default text binding; every row value here is a
		// String, so text binding is what applies.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean done = false;
				if ((view instanceof ImageView) && (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					done = true;
				}
				return done;
			}
		});
		this.dataListView.setAdapter(this.simpleAdapter);
	}

	@Override
	public void onClick(View v) {
		// An Exception thrown by any click handler is printed and not rethrown.
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			//查看我的返佣
			case R.id.fanyong_layout:
				Intent i = new Intent(EarningPowerAcitivty.this,RebateRecordActivity.class);
				startActivity(i);
				break;
			//全部用户排名点击事件
			case R.id.btn_alluser_ranking:
				itemArr.clear(); // 积分收入列表数据清零
				integralDetails = true; // 切换到积分明细列表
				// A fresh AltColorAdapter is built on every switch back, replacing the friends
				// adapter installed by the other tab.
				IntegralDetails();
				btn_alluser_ranking.setTextColor(getResources().getColor(
						R.color.all_page_bg));
				btn_friends_ranking.setTextColor(getResources().getColor(
						R.color.text_black));
				alluser_ranking_underline
						.setBackgroundResource(R.color.all_page_bg);
				integral_underline.setBackgroundResource(R.color.jfunder_line);
				list_itme_layout.setVisibility(View.VISIBLE); // 显示listView列表信息
				//查询所有账户列表
				AlluserRankingTask alluserRankingTask = new AlluserRankingTask(); //全部排名
				alluserRankingTask.execute(new String[] { "1" });
				onLoad(); //刷新列表
				break;
			//好友排名点击事件
			case R.id.btn_friends_ranking:
				itemArr.clear(); //清理
				integralDetails = false; //切换到盈利明细列表
				// The friends tab uses a plain SimpleAdapter over the same itemArr with
				// list_friend_list, so the row data is shared and only the layout and target views
				// differ.
				this.simpleAdapter = new SimpleAdapter(EarningPowerAcitivty.this, itemArr,
						R.layout.list_friend_list, 
						new String[]{"rankNo", "merName", "tgNum", "rebateAmt"}, 
						new int[]{R.id.srcore_detailsid,R.id.srcore_details_name, R.id.srcore_details_data,R.id.srcore_details_value});
				this.dataListView.setAdapter(this.simpleAdapter);
				btn_alluser_ranking.setTextColor(getResources().getColor(R.color.text_black));
				btn_friends_ranking.setTextColor(getResources().getColor(R.color.all_page_bg));
				alluser_ranking_underline.setBackgroundResource(R.color.jfunder_line);
				integral_underline.setBackgroundResource(R.color.all_page_bg);
				//查询好友排名列表
				 FriendsRankingListTask friendsRankingListTask = new FriendsRankingListTask();
				 friendsRankingListTask.execute(new String[]{"2"});
				 onLoad();//刷新列表
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 刷新、更多

	/** 刷新所有用户排名、好友排名 */
	@Override
	public void onRefresh() {
		// Refresh drops the current rows and reloads the active tab from scratch.
		itemArr.clear(); //清空列表
		Log.i("e", "刷新....");
		if (integralDetails) { //全部排名信息刷新
			AlluserRankingTask alluserRankingTask = new AlluserRankingTask();//后台查询账户详情
			alluserRankingTask.execute(new String[] { "1" });
		} else if(!integralDetails){ //好友排行刷新
			 FriendsRankingListTask friendsRankingListTask = new FriendsRankingListTask();
			 friendsRankingListTask.execute(new String[]{"2"});
		}
		onLoad();
	}

	/** 获取所有全部排名信息、*/
	@Override
	public void onLoadMore() {
		Log.i("e", "更多....");
		// Load more sends the same request with no page parameter, so it clears and reloads the
		// whole list instead of appending a further page.
		if (integralDetails) {
			itemArr.clear();
			AlluserRankingTask alluserRankingTask = new AlluserRankingTask();
			alluserRankingTask.execute(new String[] { "1" });
		} else if(!integralDetails) {
			itemArr.clear();
			 FriendsRankingListTask friendsRankingListTask = new FriendsRankingListTask();
			 friendsRankingListTask.execute(new String[]{"2"});
		}
		onLoad();
	}

	/**
	 * Stops both pull indicators and stamps the header with the current time formatted by
	 * CommUtil.
	 */
	private void onLoad() { //刷新
		dataListView.stopRefresh();
		dataListView.stopLoadMore();
		dataListView.setRefreshTime(CommUtil.addChineseToTimeString(CommUtil
				.getTime()));
	}

	/**
	 * 查看全部用户排名、好友排名、我的排名
	 */
	class AlluserRankingTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
		@Override
		protected void onPreExecute() {//异步加载时的动画效果
			dialog.setMessage("加载中,请稍候...");
			dialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			System.out.println("doInBackground PID"
					+ Thread.currentThread().getId());
			HashMap<String, Object> returnMap = new HashMap<String, Object>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// params[0] is sent as totType; every caller of this task passes 1.
				map.put("totType", params[0]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryRebateTotList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A 999999 result from HttpRequest is treated as failure: the code becomes 999 and
				// the raw string becomes the description.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// The cast assumes the body is a JSON object. Any other shape, or a missing
					// field, throws and falls to the catch, which returns code 999 with 系统异常.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					// Rows are parsed only for code 000 and a positive totalNum; otherwise no list
					// key is set, onPostExecute adds nothing, and the cleared list stays empty. A
					// non-numeric totalNum throws into the catch.
					if (respCode.equals("000")) {
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray temArr = jsonObj
									.getJSONArray("ordersInfo");
							ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < temArr.length(); i++) {
								JSONObject tempObj = temArr.getJSONObject(i);
								HashMap<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("rankNo", tempObj.getString("rankNo"));
								// Each row is stored ready to display: the name passed through
								// maskUserName, tgNum through removeDecimal, and the amount with 元
								// appended.
								dataMap.put("merName", CommUtil.maskUserName(tempObj.getString("merName")));
								dataMap.put("tgNum",CommUtil.removeDecimal(tempObj.getString("tgNum")));
								 dataMap.put("rebateAmt", tempObj.getString("rebateAmt")+"元");
								temp.add(dataMap);
							}
							returnMap.put("list", temp);
						}
					}
					// A missing myRankNo field (an unranked merchant) gives an empty rank.
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("myRankNo", jsonObj.optString("myRankNo"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "系统异常");
			}
			return returnMap;
		}

		/**
		 * 更新UI
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(HashMap<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			System.out.println("onPostExecute PID"
					+ Thread.currentThread().getId());
			// Runs on the UI thread, so itemArr is changed only here, after the caller has already
			// cleared it.
			ArrayList<HashMap<String, String>> rows = (ArrayList<HashMap<String, String>>) resultMap
					.get("list");
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					HashMap<String, String> tempObj = rows
							.get(i);
					EarningPowerAcitivty.this.itemArr.add(tempObj);
					System.out.println("xxxxx1");
				}
			}
			if (EarningPowerAcitivty.this.simpleAdapter != null) {
				EarningPowerAcitivty.this.simpleAdapter.notifyDataSetChanged();
				System.out.println("xxxx2");
			}
			String respCode = (String) resultMap.get("respCode");
			String respDesc = (String) resultMap.get("respDesc");
			// The dialog is hidden before any toast, on success and failure alike.
			EarningPowerAcitivty.this.dialog.hide();

			// On failure the server's or the catch's description is toasted and the stored rank is
			// left unchanged.
			if (!"000".equals(respCode)) {
				EarningPowerAcitivty.this.showToast(respDesc);
			} else {
				// On success the rank is persisted to sp, so the next onCreate shows it before any
				// query completes.
				SharedPreferences.Editor editor = EarningPowerAcitivty.this.sp.edit();
				editor.putString("myRankNo", (String) resultMap.get("myRankNo"));
				editor.commit();
				
				myRankNo = (String) resultMap.get("myRankNo");
				// myRankNo cannot be null here because the worker always stores optString's result
				// whenever it parses a response.
				tv_friends_ranking.setText(myRankNo.length() == 0 ? "暂无排名" : "第"+ myRankNo +"名");
			}
		}
	}

	/**
	 * 继承AsyncTask 后台执行异步方法 在后台查询好友排名列表
	 */
	class FriendsRankingListTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中,请稍候...");
			dialog.show();
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			System.out.println("doInBackground PID"
					+ Thread.currentThread().getId());

			HashMap<String, Object> returnMap = new HashMap<String, Object>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				// Every caller of this task passes 2 as totType.
				map.put("totType", params[0]);

				String requestUrl = Constants.server_host
						+ Constants.server_queryRebateTotList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);

				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					int recordSum = 0;
					if (respCode.equals("000")) {
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray temArr = jsonObj.getJSONArray("ordersInfo"); //获取查询好友列表
							ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < temArr.length(); i++) {
								JSONObject tempObj = temArr.getJSONObject(i);
								// recordSum ends as the array length, or stays 0 when no rows were
								// parsed.
								recordSum = temArr.length();
								HashMap<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("rankNo", tempObj.getString("rankNo"));
								dataMap.put("merName", CommUtil.maskUserName(tempObj.getString("merName")));
								dataMap.put("tgNum",CommUtil.removeDecimal(tempObj.getString("tgNum")));
								 dataMap.put("rebateAmt", tempObj.getString("rebateAmt")+"元");
								temp.add(dataMap);
								System.out.println("xxxxx3");
							}
							returnMap.put("list", temp);
						}
					}
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("recordSum", String.valueOf(recordSum));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// As in the all-user task, any parse or network exception here leaves an explicit
				// failure code. onPostExecute therefore always takes the "暂无排名！" path after an
				// error.
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(HashMap<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			System.out.println("onPostExecute PID"
					+ Thread.currentThread().getId());
			System.out.println("xxx4");
			ArrayList<HashMap<String, String>> rows = (ArrayList<HashMap<String, String>>) resultMap
					.get("list");
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					HashMap<String, String> hashMap = rows
							.get(i);
					EarningPowerAcitivty.this.itemArr.add(hashMap);
				}
			}

			// Notifies the adapter currently on the list, which is the friends adapter whenever
			// this task was started by the friends click or by refresh on that tab.
			EarningPowerAcitivty.this.simpleAdapter.notifyDataSetChanged();
			String respCode = (String) resultMap.get("respCode");
			EarningPowerAcitivty.this.dialog.hide();
			// Unlike the all-user task, the server's description is not shown; every non-000 code
			// gives the same 暂无排名！ toast.
			if (!"000".equals(respCode)) {
				EarningPowerAcitivty.this.showToast("暂无排名！");
			}
		}
	}

	/**
	 * Empty body: selecting a row does nothing on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
