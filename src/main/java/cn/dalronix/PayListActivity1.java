/*
 * Shows the merchant's payment records from the last 90 days as a paged list that can be filtered
 * by transaction state and by channel. On create it starts QueryMerFeeInfoTask to fetch the
 * channel list and requests page 1 with no filters. Every query goes through getData, which runs a
 * LoadTask. Its onPostExecute replaces the list and adapter when pageNum is 1 and appends
 * otherwise. The shared fields state, feilv and pageNum hold the current query, so the filter
 * pickers and pull-to-refresh must reset pageNum to 1 before calling getData, while load-more
 * increments it first.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalronix.adapter.PayFeiLvAdapter;
import cn.dalronix.adapter.PayListAdapter;
import cn.dalronix.adapter.PayStateAdapter;
import cn.dalronix.entity.FeiLv;
import cn.dalronix.entity.FeiLvList;
import cn.dalronix.entity.Pay;
import cn.dalronix.entity.PayList;
import cn.dalronix.entity.PayState;
import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.PullToRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PayListActivity1 extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
	private PayListActivity1 payListActivity;
	private ProgressDialog progressDialog;
	// data
	private List<FeiLvList> list_feilv = new ArrayList<FeiLvList>();
	private List<PayState> list_pay_state = new ArrayList<PayState>();
	private List<PayList> list_pay = new ArrayList<PayList>();
	// declare widget
	private TextView txt_pay_state;
	private Button btn_feilv;
	private Button btnBack;
	private ListView pay_list_data_list;
	private PopupWindow pop_state;
	private ListView payStateListView;
	private PopupWindow pop_feilv;
	private ListView feiLvListView;
	private PayListAdapter payListAdapter;
	// 参数
	private String state = "";// 交易状态：S成功 F失败 I未付款，空为全部
	private String feilv = "";// 通道代码
	private String pageSize = "10";// 每页记录数
	// LoadTask.onPostExecute reads this field when the result arrives, not the page the task was
	// started with, and uses it to choose between replacing and appending.
	private int pageNum = 1;// 当前页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_pay_list1);
		payListActivity = this;
		/** 初始化定义的控件 */
		initViewsForFind();
		/** 初始化获取服务端数据 */
		getData("", "", pageNum);
	}

	// 初始化控件
	private void initViewsForFind() {
		txt_pay_state = (TextView) findViewById(R.id.txt_pay_state);
		pay_list_data_list = (ListView) findViewById(R.id.pay_list_data_list);
		btn_feilv = (Button) findViewById(R.id.btn_feilv);
		btnBack = (Button) findViewById(R.id.pay_list_btn_back);
		// 查询商户通道
		QueryMerFeeInfoTask queryMerFeeInfoTask = new QueryMerFeeInfoTask();
		// This runs alongside the first LoadTask. Both tasks show and hide the same dialog, so
		// whichever finishes first hides it while the other may still be loading.
		queryMerFeeInfoTask.execute(sp.getString("merId", ""));
		// 添加支付类型状态
		list_pay_state.add(new PayState("全部交易", ""));
		list_pay_state.add(new PayState("交易成功", "S"));
		list_pay_state.add(new PayState("交易失败", "F"));
		list_pay_state.add(new PayState("未付款", "I"));
		// 上拉刷新控件
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		// 添加事件监听
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加监听
		txt_pay_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPayStatePowWindow();
			}
		});

	}

	// 获取支付状态
	private void showPayStatePowWindow() {
		View view = LayoutInflater.from(payListActivity).inflate(R.layout.popwindow_layout, null);
		payStateListView = (ListView) view.findViewById(R.id.pop_listview);
		payStateListView.setAdapter(new PayStateAdapter(payListActivity, list_pay_state));
		// The popup is a third of the screen wide and a fifth high; passing true makes it
		// focusable.
		pop_state = new PopupWindow(view, getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 5,
				true);
		pop_state.setTouchable(true);
		// Returning false lets every touch reach the popup's own views, so list items stay
		// clickable.
		pop_state.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		pop_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
		// The popup is shifted left by a thirteenth of the screen width and down 26 px; on a 1080
		// px wide screen that is a 360 px popup moved 83 px left.
		pop_state.showAsDropDown(txt_pay_state, -getScreenWidth(payListActivity) / 13, 26);
		payStateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 按所选状态从第一页重新加载
				pop_state.dismiss();
				// Resetting the page to 1 and clearing the rows makes onPostExecute replace the
				// list with the filtered first page instead of appending to the old rows.
				pageNum = 1;
				list_pay.clear();
				state = list_pay_state.get(position).getPayCode();
				txt_pay_state.setText(list_pay_state.get(position).getPayName());
				getData(state, feilv, pageNum);
			}
		});
	}

	// 获取费率
	private void showFeiLvPowWindow() {
		View view = LayoutInflater.from(payListActivity).inflate(R.layout.popwindow_layout, null);
		feiLvListView = (ListView) view.findViewById(R.id.pop_listview);
		feiLvListView.setAdapter(new PayFeiLvAdapter(payListActivity, list_feilv));
		pop_feilv = new PopupWindow(view, getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 3,
				true);
		pop_feilv.setTouchable(true);
		pop_feilv.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		pop_feilv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
		// This popup is anchored to txt_pay_state rather than the channel button, shifted right by
		// a quarter of the screen width.
		pop_feilv.showAsDropDown(txt_pay_state, getScreenWidth(payListActivity) / 4, 26);
		feiLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pop_feilv.dismiss();
				pageNum = 1;
				list_pay.clear();
				// The position indexes list_feilv directly, including the "all channels" entry
				// that QueryMerFeeInfoTask puts at index 0.
				feilv = list_feilv.get(position).getGateId();
				getData(state, feilv, pageNum);
			}
		});
	}

	/**
	 * 获取屏幕宽度
	 */
	private static int getScreenWidth(Context context) {
		// 获得窗口管理器
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 获取当前显示对象
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取屏幕高度
	 */
	private static int getScreenHeight(Context context) {
		// 获得窗口管理器
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 获取当前显示对象
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}

	/** 获取数据 */
	private void getData(String payState, String feiLv, int page) {
		String merId = sp.getString("merId", "");
		String loginId = sp.getString("loginId", "");
		String sessionId = sp.getString("sessionId", "");
		String endDate = CommUtil.getDate();
		// The query window ends on CommUtil's current date and starts 90 days earlier.
		String beginDate = CommUtil.getNextDate(endDate, -90);
		LoadTask loadTask = new LoadTask();
		// The argument order must match the indexes LoadTask.doInBackground reads from params.
		loadTask.execute(sessionId, merId, loginId, beginDate, endDate, payState, feiLv, String.valueOf(page), pageSize);
	}

	/** 上拉下拉的回调 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		list_pay.clear();
		pageNum = 1;
		// The request is asynchronous, so the notify below only redraws the cleared list. The new
		// rows arrive in LoadTask.onPostExecute, and the refresh indicator is closed at once
		// rather than when the data arrives.
		getData(state, feilv, pageNum);
		payListAdapter.notifyDataSetChanged();
		// 千万别忘了告诉控件刷新完毕了哦！
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		pageNum++;
		// The page is incremented before the request. For example, after page 1 a pull-up asks for
		// page 2, and onPostExecute then sees pageNum 2 and appends.
		getData(state, feilv, pageNum);
		payListAdapter.notifyDataSetChanged();
		// 千万别忘了告诉控件加载完毕了哦！
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/** 内部类：异步任务加载界面数据 */
	class LoadTask extends AsyncTask<String, Integer, Pay> {

		/**
		 * LoadTask fetches one page of records. Any network or parse failure is turned into a Pay
		 * with respCode 999, so onPostExecute always gets a non-null result.
		 */
		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在加载...");
			dialog.show();
		}

		@Override
		protected Pay doInBackground(String... params) {
			Pay pay = new Pay();
			try {
				HashMap<String, String> queryRecord = new HashMap<String, String>();
				queryRecord.put("sessionId", params[0]);// 会话ID
				queryRecord.put("merId", params[1]);// 商户ID
				queryRecord.put("beginDate", params[3]);// 开始日期
				queryRecord.put("endDate", params[4]);// 结束日期
				queryRecord.put("transStat", params[5]);// 交易状态
				queryRecord.put("gateId", params[6]);// 通道代码
				queryRecord.put("pageNum", params[7]);// 页码
				queryRecord.put("pageSize", params[8]);// 每页记录数
				// The device model is sent along with the query fields.
				queryRecord.put("clientModel", Build.MODEL);// 手机型号
				String queryRecord_url = Constants.server_host + Constants.server_queryPayList_url;
				String result = HttpRequest.getResponse(queryRecord_url, queryRecord);
				// HttpRequest.getResponse signals a network failure with the string "999999",
				// which is kept apart from a parse failure only by its description.
				if ("999999".equals(result)) {
					pay.setRespCode("999");
					pay.setRespDesc("网络异常");
					return pay;
				} else {
					// 空响应解析为 null，按系统异常处理
					Pay parsed = JSON.parseObject(result, Pay.class);
					// An empty body parses to null; throwing sends it to the catch, so it gets the
					// same 999 result as any other exception.
					if (parsed == null) throw new Exception("empty body");
					return parsed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 系统异常
				pay.setRespCode("999");
				pay.setRespDesc("系统异常");
				return pay;
			}
		}

		@Override
		protected void onPostExecute(Pay result) {
			super.onPostExecute(result);
			dialog.hide();
			// 加载失败：提示原因，不用失败结果里的记录
			if (!"000".equals(result.getRespCode())) {
				showToast(result.getRespDesc());
				result.setOrdersInfo(new ArrayList<PayList>());
			}
			if (pageNum == 1) {
				// 设置第一页数据
				list_pay = result.getOrdersInfo();
				payListAdapter = new PayListAdapter(payListActivity, list_pay);
				pay_list_data_list.setAdapter(payListAdapter);
			} else {
				// 上拉加载
				list_pay.addAll(result.getOrdersInfo());
				// This relies on the adapter created by an earlier page-1 load.
				payListAdapter.notifyDataSetChanged();
			}
		}
	}

	// 查询商户费率
	class QueryMerFeeInfoTask extends AsyncTask<String, Integer, FeiLv> {

		/**
		 * QueryMerFeeInfoTask loads the merchant's channels once, filters them, and only on
		 * success enables the channel filter button.
		 */
		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected FeiLv doInBackground(String... params) {
			FeiLv feiLv = new FeiLv();
			try {
				HashMap<String, String> queryRecord = new HashMap<String, String>();
				queryRecord.put("merId", params[0]);// 商户ID
				String queryRecord_url = Constants.server_host + Constants.server_queryMerFeeInfo_url;
				String result = HttpRequest.getResponse(queryRecord_url, queryRecord);
				System.out.println(result);
				if ("999999".equals(result)) {
					// 网络异常
					feiLv.setRespCode("999");
					feiLv.setRespDesc("网络异常");
					return feiLv;
				} else {
					// 空响应解析为 null，按系统异常处理
					FeiLv parsed = JSON.parseObject(result, FeiLv.class);
					if (parsed == null) throw new Exception("empty body");
					return parsed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 系统异常
				feiLv.setRespCode("998");
				feiLv.setRespDesc("系统异常");
				return feiLv;
			}
		}

		@Override
		protected void onPostExecute(FeiLv result) {
			super.onPostExecute(result);
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();
			// 数据加载完成隐藏弹出框
			dialog.hide();
			// 判断加载状态是否成功
			if ("000".equals(respCode)) {
				list_feilv = result.getMerFeeInfo();
				// 处理费率通道默认为N，不显示(T1,T0都是N的)
				for (int i = 0; i < list_feilv.size(); i++) {
					// A channel is hidden when both its T0 and T1 states are "N". After a removal,
					// i steps back so the element shifted into slot i is checked too. For [A(N,N),
					// B(N,N), C(Y,N)], A goes, then B moves to index 0 and goes, and C stays.
					if (list_feilv.get(i).getT0Stat().equals("N") && list_feilv.get(i).getT1Stat().equals("N")) {
						list_feilv.remove(i);
						i--;
					}
				}
				// The "all channels" entry is added after filtering, so it is never removed and is
				// always at popup position 0.
				list_feilv.add(0, new FeiLvList("", "全部通道", "", "", "", ""));
				// 添加监听
				btn_feilv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showFeiLvPowWindow();
					}
				});
			} else {
				showToast(respDesc);
			}
		}
	}
}
