/*
 * Shows a paged list of rebate records for the stored merchant over a fixed date window, with
 * three tabs that filter by rebate level. Each request (first load, tab click, pull-to-refresh,
 * load-more) starts a new RebateListTask with merId, the dates, pageNum, pageSize and a mode flag
 * as a String array. The task posts these plus rebateLevel to the rebate query URL and parses the
 * JSON reply into a page of row maps. On the main thread, onPostExecute replaces or extends
 * itemArr, which backs the SimpleAdapter, then updates the summary text, shows a toast, or opens
 * LoginAct on a 008 reply.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返佣记录
 */
public class RebateRecordActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {
	/**
	 * Mode flag sent as the sixth task parameter: Execute_Re replaces the list with the fetched
	 * page, and Execute_Load appends it.
	 */
	private final static int Execute_Re=0;
	private final static int Execute_Load=1;
	/**
	 * Upper bound on pageNum for load-more; with pageSize 10 it caps the list at 50 × 10 = 500
	 * rows.
	 */
	private final static int MAX_SHOW_PAGENUM=50;
	private RefreshLayout mSwipeLayout;
	private SimpleAdapter simpleAdapter;
	/**
	 * Backing list of the SimpleAdapter; only onPostExecute changes it, on the main thread, before
	 * it calls notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
	private RebateListTask mRebateListTask = new RebateListTask();
	private String merId,beginDate,endDate;
	/**
	 * 1-based page to request next; refresh and tab clicks reset it to 1, and onLoad increments
	 * it.
	 */
	private int pageNum=1;
	private Button btn_back,btn_qbyh,btn_yjyh,btn_dlyh;
	/**
	 * Tab label placed before the count in tv_onetype; onClick changes it together with
	 * rebateLevel.
	 */
	private String typename;
	private TextView tv_onetype;
	/**
	 * doInBackground reads this field when it runs rather than taking it from the parameter array.
	 */
	private String rebateLevel="";  //0代理商  1一级用户   空 全部
	private RebateRecordActivity rebateRecordActivity;
	private int pageSize=10;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_rebate_record);
		initView();
	}
	
	/* 初始化界面 */
	@SuppressLint("InlinedApi")
	private void initView() {
		// Kept so the task can build the LoginAct Intent with this activity as its context.
		rebateRecordActivity=this;
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		TextView tv_all=(TextView) findViewById(R.id.tv_all);
		merId=sp.getString("merId", "");
		ListView mListView = (ListView) findViewById(R.id.listView_fanyong);
		tv_all.setText("共分享"+sp.getString("tgRecordSum", "")+"用户");
		tv_onetype=(TextView) findViewById(R.id.tv_oneshare);
		/* 下拉更新 */
		mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setOnRefreshListener(this);
		/* 加载更多 */
		mSwipeLayout.setOnLoadListener(this);
		typename="全部用户";
		btn_qbyh=(Button) findViewById(R.id.qb_yh);
		btn_yjyh=(Button) findViewById(R.id.yj_yh);
		btn_dlyh=(Button) findViewById(R.id.dl_yh);
		btn_qbyh.setOnClickListener(this);
		btn_yjyh.setOnClickListener(this);
		btn_dlyh.setOnClickListener(this);
		
		// Sets the spinner's end offset to 24dp converted to pixels for the display density, e.g.
		// 72 px at density 3.
		mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics()));
		// Both dates are computed once here, so every later page, refresh and tab request uses the
		// same window; beginDate is endDate with an offset of -90 through CommUtil.getNextDate.
		endDate=CommUtil.getDate();
		beginDate=CommUtil.getNextDate(endDate, -90);
		// listView的展示
		simpleAdapter = new SimpleAdapter(
				this,
				itemArr,
				R.layout.list_rebate_record,
				new String[] { "transDate", "transAmt", "rebateAmt",
						"transMerName" ,"rebateRate"}, new int[] {
						R.id.tv_time, R.id.tv_ed, R.id.tv_lr, R.id.tv_jy,R.id.tv_type});
		mListView.setAdapter(simpleAdapter);
		// The initial highlight matches the initial all-users filter, where rebateLevel is empty.
		btn_yjyh.setBackgroundResource(R.color.whilte);
		btn_qbyh.setBackgroundResource(R.color.bg_color);
		btn_dlyh.setBackgroundResource(R.color.whilte);
		mRebateListTask = new RebateListTask();
		// The array order is fixed: doInBackground reads merId, beginDate, endDate, pageNum,
		// pageSize and the mode flag by index 0 to 5.
		mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Re)});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Each tab sets the filter and label, moves the highlight and restarts at page 1 in
			// replace mode, so rows from the previous filter are dropped once a 000 reply arrives.
			case R.id.qb_yh: //全部用户
				rebateLevel=""; 
				typename="全部用户";
				pageNum=1;
				btn_yjyh.setBackgroundResource(R.color.whilte);
				btn_qbyh.setBackgroundResource(R.color.bg_color);
				btn_dlyh.setBackgroundResource(R.color.whilte);
				mRebateListTask = new RebateListTask();
				mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Re)});
				break;
			case R.id.yj_yh: //一级用户
				rebateLevel="1";
				typename="一级用户";
				pageNum=1;
				btn_qbyh.setBackgroundResource(R.color.whilte);
				btn_yjyh.setBackgroundResource(R.color.bg_color);
				btn_dlyh.setBackgroundResource(R.color.whilte);
				mRebateListTask = new RebateListTask();
				mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Re)});
				break;
			case R.id.dl_yh: //代理商
				rebateLevel="0";
				typename="代理商";
				pageNum=1;
				btn_qbyh.setBackgroundResource(R.color.whilte);
				btn_yjyh.setBackgroundResource(R.color.whilte);
				btn_dlyh.setBackgroundResource(R.color.bg_color);
				mRebateListTask = new RebateListTask();
				mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Re)});
				break;
		}
	}

	@Override
	public void onRefresh() {
		try {
			pageNum=1;
			mRebateListTask = new RebateListTask();
			mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Re)});
			mSwipeLayout.setRefreshing(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoad() {
		// Incremented before the check, so after page 50 the next call makes it 51 and the toast
		// shows 10 × 50 = 500. It keeps growing on later calls until a refresh or tab click resets
		// it.
		pageNum++;
		if(pageNum<=MAX_SHOW_PAGENUM){
			mRebateListTask = new RebateListTask();
			mRebateListTask.execute(new String[] { merId,beginDate,endDate,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(Execute_Load)});
			mSwipeLayout.setLoading(false);
		}else{
			showToast("没有更多数据！您最多可查看"+pageSize*MAX_SHOW_PAGENUM+"条");
			mSwipeLayout.setLoading(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRebateListTask.cancel(true);
		dialog.dismiss();
	}
	
	/**
	 * 异步任务，从后台获取消息
	 */
	private class RebateListTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		// 本页记录：后台线程只填这里，onPostExecute 在主线程并入列表的 itemArr
		private ArrayList<HashMap<String, String>> pageArr = new ArrayList<HashMap<String, String>>();
		/**
		 * Set only on a 000 reply, from the sixth parameter, and read in onPostExecute only when
		 * the reply was 000.
		 */
		private int executeType;

		@Override
		protected void onPreExecute() {
			// Runs on the main thread inside execute(), before doInBackground starts.
			mSwipeLayout.setRefreshing(true);
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Every path returns on the first pass; a non-numeric totalNum is a failed reply like
			// unparseable JSON. Null is returned only when the task is cancelled before it starts.
			while (!isCancelled()) {	
				//返回信息
				HashMap<String, String> returnMap = new HashMap<String, String>();
				try {
					// 参数信息
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("merId", params[0]);
					map.put("beginDate", params[1]);
					map.put("endDate", params[2]);
					map.put("pageNum", params[3]);
					map.put("pageSize", params[4]);
					// clientModel carries the device model string reported by Build.MODEL.
					map.put("rebateLevel", rebateLevel);
					map.put("clientModel", Build.MODEL);
					// Echoed back so onPostExecute can tell the first page from later ones when it
					// picks the empty-result toast.
					returnMap.put("pageNum", params[3]);
					
					String requestUrl = Constants.server_host+ Constants.server_queryRebateInList_url;
					String responseStr = HttpRequest.getResponse(requestUrl, map);
					// HttpRequest's 999999 result is handled as a failed request and mapped to
					// respCode 999 without any JSON parsing.
					if ("999999".equals(responseStr)){
						returnMap.put("respCode", "999");
						returnMap.put("respDesc", "获取信息异常!");
					} else {
						JSONObject jsonObj = new JSONObject(responseStr);
						int recordSum = 0;
						// getString throws JSONException when respCode or respDesc is absent, and
						// the catch below turns that into the 999 reply.
						String respCode =jsonObj.getString("respCode");
						String respDesc =jsonObj.getString("respDesc");
						if (respCode.equals("000")) {
							executeType = Integer.parseInt(params[5]);
							// totalNum is required on a 000 reply: a missing key throws
							// JSONException and a non-numeric value throws NumberFormatException.
							int totalNum =Integer.parseInt(jsonObj.getString("totalNum"));
							if(totalNum>0){
								//正常
								JSONArray tempArray = jsonObj.getJSONArray("ordersInfo");
								for(int i=0;i<tempArray.length();i++){
									HashMap<String, String> dataMap = new HashMap<String, String>();
									JSONObject tempObj=tempArray.getJSONObject(i);
									// Assigned on every pass, so after the loop it equals the
									// page's row count, e.g. 3 for a 3-element array. It stays 0
									// when totalNum is 0 or less or ordersInfo is empty.
									recordSum=tempArray.length();
									// CommUtil helpers reformat the date and the time, which are
									// joined with a space; the keys match the SimpleAdapter's
									// from-array.
									dataMap.put("transDate", CommUtil.addBarToDateString(tempObj.getString("transDate"))+" "+CommUtil.addColonToTimeString(tempObj.getString("transTime")));
									dataMap.put("transAmt", tempObj.getString("transAmt"));
									dataMap.put("rebateAmt", tempObj.getString("rebateAmt"));
									dataMap.put("transMerName", tempObj.getString("transMerName"));
									dataMap.put("rebateRate", tempObj.getString("rebateRate"));
									pageArr.add(dataMap);
								}
							}
						} 
						// 错误或 008 应答可不带这两项
						returnMap.put("totalRebateAmt", jsonObj.optString("totalRebateAmt"));
						returnMap.put("totalNum", jsonObj.optString("totalNum"));
						returnMap.put("respCode", respCode);
						returnMap.put("respDesc", respDesc);
						returnMap.put("recordSum", String.valueOf(recordSum));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "获取信息异常!");
				} catch (JSONException e) {
					e.printStackTrace();
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "获取信息异常!");
				}
				return returnMap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// When the task is cancelled, AsyncTask calls onCancelled instead of this method, so
			// the null result of doInBackground does not arrive here.
			super.onPostExecute(result);
			// Execute_Re clears the list so the fetched page replaces what is shown.
			// Execute_Load (1) keeps the existing rows and appends the new page. Both happen
			// only after a "000" reply, so a failed refresh leaves the old rows visible.
			if ("000".equals(result.get("respCode"))) {
				if(executeType==Execute_Re){
					itemArr.clear();
				}
				itemArr.addAll(pageArr);
			}
			//通知程序更新listview
			simpleAdapter.notifyDataSetChanged();
			mSwipeLayout.setRefreshing(false);
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			String recordSum = result.get("recordSum");
			String pageNum = result.get("pageNum");
			String totalNum = result.get("totalNum");
			String totalRebateAmt = result.get("totalRebateAmt");
			// The summary uses the reply's totalNum, not the page's row count. For example, 一级用户
			// with totalNum 12 and totalRebateAmt 3.50 shows 一级用户12笔, then 累计返佣3.50元 on the next
			// line.
			if ("000".equals(respCode)) tv_onetype.setText(typename+totalNum+"笔\n累计返佣"+totalRebateAmt+"元");
			// A 008 reply opens LoginAct with no toast; other non-000 codes, including the local
			// 999, show respDesc.
			if("008".equals(respCode)){
				Intent i = new Intent(rebateRecordActivity, LoginAct.class);
				startActivity(i);
			}else if (!"000".equals(respCode)) {
				showToast(respDesc);
			}else{
				boolean isFirstPage=true;
				// A 000 reply with recordSum 0 shows a different toast on page 1 than on later
				// pages; when rows are present, no toast is shown.
				if(!pageNum.equals("1"))isFirstPage=false;
				if(isFirstPage){
					if("0".equals(recordSum))showToast("还没有返佣记录");
				}else{
					if("0".equals(recordSum))showToast("已无更多记录!");
				}	
			}
		}
	}
}
