/*
 * Home-tab fragment for a merchant account. onCreateView reads the device IMEI and a GPS fix,
 * opens the shared preferences and calls init. init loads the login fields, wires the service
 * tiles to activities or to a WebViewMoreActivity page built from a server URL, and starts
 * ShowMessageTask and InitTask; onCreateView then sets up the banner and starts
 * QueryMerTotRebateTask. InitTask chains several server queries into one map, then either prompts
 * for a fee that BindingPaymentTask turns into a payment page, or writes the results back to the
 * preferences. An EventBus message "0" reruns init, and the tasks hand results to the UI thread
 * through fields such as showMessage and list_Reward.
 */
package cn.dalronix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.AuthenticationAutomatic1;
import cn.dalronix.MyCertificationActivity;
import cn.dalronix.CollectionActivity;
import cn.dalronix.FansaoActivity;
import cn.dalronix.InsuranceActivity;
import cn.dalronix.KeFuActivity;
import cn.dalronix.LoginAct;
import cn.dalronix.MainActivity;
import cn.dalronix.NewCodeActivity;
import cn.dalronix.PayListActivity1;
import cn.dalronix.PushMessageActivity;
import cn.dalronix.R;
import cn.dalronix.RebateRecordActivity;
import cn.dalronix.EarningPowerAcitivty;
import cn.dalronix.AllChannelRecordActivity;
import cn.dalronix.WebViewMoreActivity;
import cn.dalronix.adapter.FragmentAdapter;
import cn.dalronix.entity.EvenbusMsg;
import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.BannerUtil;
import cn.dalronix.view.CustomDialog;
import cn.dalronix.view.ImageCycleView;
import cn.dalronix.view.MarqueeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description: 主界面标签1布局
 */
@SuppressLint({ "CommitPrefEdits", "ShowToast", "InflateParams" })
public class MainT1Fragment extends Fragment implements View.OnClickListener {
	public int stype = 1;
	private View t1Layout;
	private MainActivity mainActivity;
	private SharedPreferences sp;
	private MarqueeView mv_todayReward;

	// Obtained in onCreateView; its device id feeds imei, which goes into the URLs of the 自己借 and
	// 信用卡申请 tiles.
	private TelephonyManager mTelephonyMgr;
	private String imei;

	// These login fields are copied from the "dalronix" preferences on every init call, so they
	// reflect whatever other screens last stored there.
	private String merId;
	private String loginId;
	private String sessionId;
	private String merType;
	private String merTypeName;
	// Set by InitTask's message-list stage to the msgCon of the first returned entry.
	private String tonghzi;
	// Raw amount string from the merchant-info response; InitTask.onPostExecute parses it into
	// mAmount and reuses it as the fee amount for BindingPaymentTask.
	private String posUseAmt;
	// Value stored in preferences; "S" shows the settlement-card tile, and any other value,
	// including the "" default, shows the real-name tile.
	private String savedIsAuthentication;
	// Taken from the launching intent's extra rather than from preferences, so it stays null if
	// MainActivity was started without it; InitTask compares it with "I".
	private String isAuthentication;
	// Written on the worker thread by ShowMessageTask.doInBackground and read in its
	// onPostExecute, which AsyncTask runs after the background step completes.
	private String showMessage;
	// Page 1 with 10 entries per page is what init requests from the message list.
	private int pageNum = 1;
	private String pageSize = "10";
	private String isFirstTrans;
	private float mAmount;
	// Reused by every URL-building click case and overwritten on each click.
	private String url;// h5跳转指向
	// Last EvenbusMsg text; only "0" triggers a refresh.
	private String events;

	private Button btn_shoukuanjl;
	// 首页商家服务
	private View kuanjiesk_layout, shoukuanma_layout, sjcz_layout, fanyong_layout, // 快捷收款,收款码,商家充值,返佣提现
			yue_layout, jiaoyicx_layout, caipiao_layout, // 余额,交易查询和彩票
			xykhk_layout, xyksq_layout, stshsq_layout, glj_layout, // 信用卡还款,信用卡申请,商户认证申请,鼓励金
			zijijie_layout, jifendh_layout, sys_layout, dljm_layout, // 自己借,积分兑换,刷一刷,安全保障
			zxkf_layout, jsk_layout, smrz_layout;
	private TextView img_xiaoxis;

	// 二级页面服务
	private List<Fragment> listFragment = null;

	private ImageView mainT1Image;
	private TextView mainT1Text;
	private ImageView mainT2Image;
	private TextView mainT2Text;
	private TextView show_message;
	private ViewPager vp_pager;

	// 广告轮播
	private ImageCycleView mAdView;

	// Stay 0.0 when no location fix is available, and are then sent as "0.0" in URLs and payment
	// requests.
	private Double longitude = 0.0, latitude = 0.0;
	private ImageView img_kefu;
	
	// Filled from the worker thread of QueryMerTotRebateTask and handed to the marquee in its
	// onPostExecute; entries are appended, never cleared.
	private List<String> list_Reward = new ArrayList<>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so layout parameters on the root element are not applied;
		// the same view is returned as the fragment's content.
		t1Layout = inflater.inflate(R.layout.main_t1_layout, null);

		// Paired with unregister in onDestroy; greenrobot EventBus delivers to onEventMainThread
		// on the main thread.
		EventBus.getDefault().register(this); // 广播注册
		// The cast requires the host to be MainActivity and fails with ClassCastException
		// otherwise.
		mainActivity = (MainActivity) getActivity();

		mTelephonyMgr = (TelephonyManager) mainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null; String.valueOf then
		// logs the text "null".
		imei = mTelephonyMgr.getDeviceId();
		Log.i("IMEI", String.valueOf(imei));

		// A null result leaves latitude and longitude at their previous values, 0.0 on first
		// creation.
		Location mLocation = CommUtil.getGPS(latitude, latitude, getActivity());
		if (mLocation != null) {
			latitude = mLocation.getLatitude();
			longitude = mLocation.getLongitude();
		}

		// The "dalronix" preferences file is shared with the rest of the app; init reads the
		// login fields from it, so it must be opened before init runs.
		sp = mainActivity.getSharedPreferences("dalronix",
				Context.MODE_PRIVATE);

		// init must follow the preferences lookup above, and initBanner must run here because
		// onResume uses the mAdView it assigns.
		init();
		initBanner();

		// Runs once per view creation; the EventBus refresh path calls only init, so the reward
		// marquee is not reloaded there.
		QueryMerTotRebateTask qMerTotRebateTask = new QueryMerTotRebateTask();
		qMerTotRebateTask.execute("");
		


		return t1Layout;

	}

	// 接收evenbus的发送接收推送发来的消息
	public void onEventMainThread(EvenbusMsg event) {
		events = event.getMsg();
		if (events.equals("0")) {
			isAuthentication = mainActivity.getIntent().getStringExtra(
					"isAuthentication");
			savedIsAuthentication = sp.getString("isAuthentication", "");
			init();
		}

	}

	// Runs on first creation and on each refresh event, repeating the view lookups, listener
	// wiring and network calls each time.
	private void init() {

		// Missing keys yield "", and those empty strings are sent to the server unchanged.
		merId = sp.getString("merId", "");
		loginId = sp.getString("loginId", "");
		sessionId = sp.getString("sessionId", "");
		merType = sp.getString("merType", "");
		merTypeName = sp.getString("merTypeName", "");
		isAuthentication = mainActivity.getIntent().getStringExtra(
				"isAuthentication");
		savedIsAuthentication = sp.getString("isAuthentication", "");

		// 首页服务项目
		kuanjiesk_layout = t1Layout.findViewById(R.id.kuanjiesk_layout); // 快捷收款
		shoukuanma_layout = t1Layout.findViewById(R.id.shoukuanma_layout); // 收款码
		fanyong_layout = t1Layout.findViewById(R.id.fanyong_layout); // 返佣提现
		show_message = (TextView) t1Layout.findViewById(R.id.show_message);
		btn_shoukuanjl = (Button) t1Layout.findViewById(R.id.btn_shoukuanjl);
		img_xiaoxis = (TextView) t1Layout.findViewById(R.id.img_xiaoxis);
		sjcz_layout = t1Layout.findViewById(R.id.sjcz_layout); // 商家充值
		img_kefu = (ImageView) t1Layout.findViewById(R.id.img_kefu);
		vp_pager = (ViewPager) t1Layout.findViewById(R.id.vp_pager);

		yue_layout = t1Layout.findViewById(R.id.yue_layout); // 余额/统计
		zxkf_layout = t1Layout.findViewById(R.id.zxkf_layout);// 在线客服
		jiaoyicx_layout = t1Layout.findViewById(R.id.jiaoyicx_layout); // 交易查询
		caipiao_layout = t1Layout.findViewById(R.id.caipiao_layout);
		xykhk_layout = t1Layout.findViewById(R.id.xykhk_layout); // 信用卡还款
		jifendh_layout = t1Layout.findViewById(R.id.jifendh_layout); // 积分兑换
		zijijie_layout = t1Layout.findViewById(R.id.zijijie_layout); // 自己借
		stshsq_layout = t1Layout.findViewById(R.id.stshsq_layout);// 商家认证申请
		glj_layout = t1Layout.findViewById(R.id.glj_layout);

		sys_layout = t1Layout.findViewById(R.id.sys_layout); // 刷一刷
		xyksq_layout = t1Layout.findViewById(R.id.xyksq_layout); // 信用卡申请
		dljm_layout = t1Layout.findViewById(R.id.dljm_layout); // 安全保障

		jsk_layout = t1Layout.findViewById(R.id.jsk_layout);
		smrz_layout = t1Layout.findViewById(R.id.smrz_layout);
		mv_todayReward = (MarqueeView) t1Layout.findViewById(R.id.mv_todayReward);


		// 设置监听器
		kuanjiesk_layout.setOnClickListener(this);// 快捷收款
		shoukuanma_layout.setOnClickListener(this);// 收款码
		fanyong_layout.setOnClickListener(this);// 返佣提现
		btn_shoukuanjl.setOnClickListener(this);
		img_xiaoxis.setOnClickListener(this);
		show_message.setOnClickListener(this);

		sjcz_layout.setOnClickListener(this); // 商家充值
		img_kefu.setOnClickListener(this);
		vp_pager.setOnClickListener(this);
		yue_layout.setOnClickListener(this); // 余额/统计
		zxkf_layout.setOnClickListener(this);
		jiaoyicx_layout.setOnClickListener(this); // 交易查询
		caipiao_layout.setOnClickListener(this);
		xykhk_layout.setOnClickListener(this); // 信用卡还款
		jifendh_layout.setOnClickListener(this); // 积分兑换
		zijijie_layout.setOnClickListener(this); // 自己借
		stshsq_layout.setOnClickListener(this);// 商家认证申请
		sys_layout.setOnClickListener(this); // 刷一刷
		xyksq_layout.setOnClickListener(this); // 信用卡申请
		glj_layout.setOnClickListener(this); // 鼓励金
		dljm_layout.setOnClickListener(this); // 安全保障
		jsk_layout.setOnClickListener(this);
		smrz_layout.setOnClickListener(this);

		// The two checks are complementary: "S" hides the real-name tile and shows the
		// settlement-card tile, and every other value does the opposite.
		if ("S".equals(savedIsAuthentication)) {
			smrz_layout.setVisibility(View.GONE);
			jsk_layout.setVisibility(View.VISIBLE);
		}

		if (!("S".equals(savedIsAuthentication))) {
			jsk_layout.setVisibility(View.GONE);
			smrz_layout.setVisibility(View.VISIBLE);
		}

		// A new adapter with two new child fragments is attached on each init call;
		// getChildFragmentManager ties them to this fragment's lifecycle.
		listFragment = new ArrayList<Fragment>();
		Fragment_one fragment_one = new Fragment_one();
		Fragment_two fragment_two = new Fragment_two();
		listFragment.add(fragment_one);
		listFragment.add(fragment_two);
		FragmentAdapter fragmentAdapter = new FragmentAdapter(
				getChildFragmentManager(), listFragment);
		vp_pager.setAdapter(fragmentAdapter);
		fragmentAdapter.notifyDataSetChanged();

		// 定位底部标签
		mainT1Image = (ImageView) getActivity().findViewById(
				R.id.main_t1_image);
		mainT1Text = (TextView) getActivity().findViewById(R.id.main_t1_text);
		mainT2Image = (ImageView) getActivity().findViewById(
				R.id.main_t2_image);
		mainT2Text = (TextView) getActivity().findViewById(R.id.main_t2_text);

		// getNextDate is given -90, and the result and today bound the message query window sent
		// as beginDate and endDate.
		String today = CommUtil.getDate();
		String beginDate = CommUtil.getNextDate(today, -90);

		// The array order must match the ShowMessageTask parameter list; index 2 (loginId) is
		// passed but not put into that task's request.
		ShowMessageTask asynTask = new ShowMessageTask();
		asynTask.execute(sessionId, merId, loginId, beginDate, today,
				String.valueOf(pageNum), pageSize);

		// The third value "J" is sent as cardType in InitTask's first request.
		InitTask asyncTask = new InitTask();
		asyncTask.execute(merId, loginId, "J");
	}

	// Dispatches on the clicked view's id; every case builds an Intent and starts it.
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// The whole switch is wrapped so that an exception from building or starting an Intent is
		// printed instead of escaping the click handler.
		try {
			Intent intent;
			switch (v.getId()) {
			// 首页服务项
			case R.id.kuanjiesk_layout:// 快捷收款
				intent = new Intent(mainActivity, CollectionActivity.class);
				startActivity(intent);
				break;
			case R.id.fanyong_layout:// 返佣提现
				intent = new Intent(mainActivity, RebateRecordActivity.class);
				startActivity(intent);
				break;
			// The URL is the external-login endpoint plus agent id, merchant id, a fixed extSysId,
			// location, imei, app type and client model; Double fields concatenate as text such as
			// "0.0" when there is no fix.
			case R.id.zijijie_layout:
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0020"
						+ "&latitude=" + latitude + "&longitude=" + longitude
						+ "&imei=" + imei + "&appType=" + "android"
						+ "&clientModel=" + Constants.CLIENTMODE;
				intent.putExtra("url", url);
				intent.putExtra("title", "自己借");
				startActivity(intent);
				break;

			case R.id.jifendh_layout:// 积分兑换
				intent = new Intent(mainActivity, EarningPowerAcitivty.class);
				startActivity(intent);
				break;

			case R.id.show_message:
				intent = new Intent(mainActivity, PushMessageActivity.class);
				startActivity(intent);
				break;

			case R.id.img_xiaoxis: // 查看消息
				intent = new Intent(mainActivity, PushMessageActivity.class);
				startActivity(intent);
				break;

			case R.id.shoukuanma_layout:// 收款码
				intent = new Intent(mainActivity, NewCodeActivity.class);
				startActivity(intent);

				break;
			case R.id.yue_layout: //商家收益
				intent = new Intent(mainActivity, AllChannelRecordActivity.class);
				startActivity(intent);


				break;
			// This tile and the real-name one below start through the host activity rather than
			// the fragment; init's visibility check decides which of the two is shown.
			case R.id.jsk_layout:// 结算卡
				intent = new Intent(mainActivity, MyCertificationActivity.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.smrz_layout:// 实名认证
 				intent = new Intent(mainActivity,
						AuthenticationAutomatic1.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.jiaoyicx_layout:
				intent = new Intent(mainActivity, PayListActivity1.class);
				startActivity(intent);

				break;
			// Same URL shape as the 自己借 case with a different extSysId, plus an extra keyed "falg"
			// with value "xyk" alongside url and title.
			case R.id.xyksq_layout: // 信用卡申请
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0035"
						+ "&latitude=" + latitude + "&longitude=" + longitude
						+ "&imei=" + imei + "&appType=" + "android"
						+ "&clientModel=" + Constants.CLIENTMODE;
				intent.putExtra("url", url);
				intent.putExtra("falg", "xyk");
				intent.putExtra("title", "信用卡办理");
				startActivity(intent);
				break;

			// This and the 鼓励金, 商家认证 and 话费充值 cases send only agent id, merchant id and extSysId,
			// without location, imei or client fields.
			case R.id.xykhk_layout: // 信用卡还款
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0012";
				intent.putExtra("url", url);
				intent.putExtra("title", "信用卡还款");
				startActivity(intent);
				break;
			case R.id.glj_layout: // 鼓励金
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0040";
				intent.putExtra("url", url);
				intent.putExtra("title", "鼓励金");
				startActivity(intent);
				break;
			// Adds appType, clientModel and a packName parameter instead of location and imei.
			case R.id.caipiao_layout: // 彩票
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0032"
						+ "&appType=" + "android" + "&clientModel="
						+ Constants.CLIENTMODE + "&packName=cn.dalronix";
				intent.putExtra("title", "彩票");
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.stshsq_layout: // 商家认证申请
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0017";
				intent.putExtra("url", url);
				intent.putExtra("title", "商家认证");
				startActivity(intent);
				break;
			case R.id.sjcz_layout:
				intent = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host + Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=" + "0001";

				intent.putExtra("url", url);
				intent.putExtra("title", "话费充值");
				startActivity(intent);
				break;

			case R.id.sys_layout: // 刷一刷
				intent = new Intent(mainActivity, FansaoActivity.class);
				startActivity(intent);
				break;
			case R.id.dljm_layout:
				intent = new Intent(mainActivity, InsuranceActivity.class);
				startActivity(intent);
				break;
			case R.id.zxkf_layout:
				intent = new Intent(mainActivity, KeFuActivity.class);
				startActivity(intent);
				break;
			// Clicks on registered views that have no case here take no action.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Four fixed image names are handed to BannerUtil together with the cycle view, the
	// preferences and the host activity passed twice; getInstance is called only for its effect,
	// and its result is ignored.
	private void initBanner() {
		mAdView = (ImageCycleView) t1Layout.findViewById(R.id.ad_view);

		List<String> addressList = new ArrayList<String>();
		addressList.add("0001.png");
		addressList.add("0002.png");
		addressList.add("0003.png");
		addressList.add("0004.png");

		BannerUtil bannerUtil = new BannerUtil(addressList, mAdView, sp,
				mainActivity, mainActivity);
		bannerUtil.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdView is assigned by initBanner in onCreateView, which runs before onResume.
		mAdView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Counterpart of startImageCycle in onResume, called when the fragment leaves the resumed
		// state.
		mAdView.pushImageCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here balances the register in onCreateView so the bus stops delivering to
		// a destroyed fragment.
		mAdView.pushImageCycle();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 参数：sessionId merId loginId beginDate endDate pageNum pageSize
	 */
	class ShowMessageTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = null;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			String responseStr = null;
			int recordSum = 0;

			try {
				map = new HashMap<String, String>();
				map.put("sessionId", params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("clientModel", Build.MODEL);
				// pageNum is echoed back in the result map.
				returnMap.put("pageNum", params[5]);

				String url = Constants.server_host
						+ Constants.server_queryMsgList_url;
				responseStr = HttpRequest.getResponse(url, map);
				// A "999999" string from HttpRequest.getResponse is handled as a failed request,
				// and that same string becomes the toast text.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					if (respCode.equals("000")) {
						// totalNum must parse as an int; a non-numeric value throws and ends in
						// the catch below with code "999".
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray tempArray = jsonObj
									.getJSONArray("ordersInfo");
							// Only entry 0 is kept in showMessage, and recordSum ends as the array
							// length; for three entries recordSum is 3 and showMessage is the
							// first msgCon, while an empty array leaves recordSum 0 and
							// showMessage unchanged.
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject tempObj = tempArray.getJSONObject(i);
								recordSum = tempArray.length();
								if (i == 0) {
									showMessage = tempObj.getString("msgCon");
								}
							}
						}
					}
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("recordSum", recordSum + "");
				}
			} catch (Exception e) {
				// Any parse failure, cast failure or missing key yields code "999" with an empty
				// description, so the toast shows no text.
				e.printStackTrace();
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {

			super.onPostExecute(result);
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			if (!"000".equals(respCode)) {
				Toast toast = Toast.makeText(mainActivity, respDesc,
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				// showMessage may still be null if no message was ever received; TextView treats a
				// null text as empty.
				show_message.setText(showMessage);
			}
		}
	}

	/**
	 * 参数：merId loginId cardType
	 */
	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = null;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			String responseStr = null;
			try {
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				// loginId is not part of this first request; only merId and cardType are sent.
				map.put("cardType", params[2]);
				String url = Constants.server_host
						+ Constants.server_queryLiqCard_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					// Network failure returns "999" with 网络异常 right away, and the later stages are
					// skipped.
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");

				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);

				// A non-"000" code stops the chain here and returns the server's code and
				// description.
				if (!respCode.equals("000")) {
					return returnMap;
				}

				returnMap.put("totalNum", jsonObj.getString("totalNum"));

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in a stage returns "998" with 系统异常; keys stored by earlier stages
				// stay in the map.
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			try {
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("loginId", params[1]);
				String url = Constants.server_host
						+ Constants.server_queryMerInfo_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");
				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return returnMap;
				}

				// Each getString throws if its key is missing, so one absent field fails the whole
				// stage with "998".
				returnMap.put("certId", jsonObj.getString("certId"));
				returnMap.put("chnlId", jsonObj.getString("chnlId"));
				returnMap.put("chnlName", jsonObj.getString("chnlName"));
				returnMap.put("highMerId", jsonObj.getString("highMerId"));
				returnMap.put("highMerName", jsonObj.getString("highMerName"));
				returnMap.put("tgSmSum", jsonObj.getString("tgSmSum"));

				returnMap.put("tgBalSum", jsonObj.getString("tgBalSum"));
				returnMap.put("tgRecordSum", jsonObj.getString("tgRecordSum"));// 交易笔数
				returnMap.put("faceImgUrl", jsonObj.getString("faceImgUrl"));// 头像
				returnMap.put("feeRateLiq1", jsonObj.getString("feeRateLiq1"));
				returnMap.put("feeRateLiq2", jsonObj.getString("feeRateLiq2"));
				returnMap.put("feeRateLiq3", jsonObj.getString("feeRateLiq3"));
				returnMap.put("merName", jsonObj.getString("merName"));
				returnMap.put("totAmtT1", jsonObj.getString("totAmtT1"));
				returnMap.put("openDate", jsonObj.getString("openDate"));
				returnMap.put("isAuthentication",
						jsonObj.getString("isAuthentication"));
				returnMap.put("posUseAmt", jsonObj.getString("posUseAmt"));
				returnMap.put("isFirstTrans",
						jsonObj.getString("isFirstTrans"));
				returnMap.put("highMerId", jsonObj.getString("highMerId"));
				returnMap.put("liqStat", jsonObj.getString("liqStat"));
				// 认证，自核额度
				returnMap.put("merType", jsonObj.getString("merType"));
				returnMap.put("tgRecordSumLev1",
						jsonObj.getString("tgRecordSumLev1"));
				returnMap.put("tgRecordSumLev2",
						jsonObj.getString("tgRecordSumLev2"));
				returnMap.put("minLiqAmt", jsonObj.getString("minLiqAmt"));
				returnMap.put("maxLiqAmt", jsonObj.getString("maxLiqAmt"));

				returnMap.put("merTypeName", jsonObj.getString("merTypeName"));
				returnMap.put("corpName", jsonObj.getString("corpName"));
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			try {
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				// The three balance stages differ only in acctType and key prefix; for example,
				// the RATE stage stores RATE_acctBal, RATE_frzBal and RATE_avlBal.
				map.put("acctType", "PAY0");

				String url = Constants.server_host
						+ Constants.server_queryMerBal_url;

				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");
				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);

				if (!respCode.equals("000")) {
					return returnMap;
				}

				returnMap.put("PAY0_acctBal", jsonObj.getString("acctBal"));
				returnMap.put("PAY0_frzBal", jsonObj.getString("frzBal"));
				returnMap.put("PAY0_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			// 查询余额
			try {
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("acctType", "RATE");
				String url = Constants.server_host
						+ Constants.server_queryMerBal_url;

				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");
				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);

				if (!respCode.equals("000")) {
					return returnMap;
				}

				returnMap.put("RATE_acctBal", jsonObj.getString("acctBal"));
				returnMap.put("RATE_frzBal", jsonObj.getString("frzBal"));
				returnMap.put("RATE_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			// 积分
			try {
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("acctType", "JF00");

				String url = Constants.server_host
						+ Constants.server_queryMerBal_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String respCode = jsonObj.getString("respCode");
				String respDesc = jsonObj.getString("respDesc");
				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);

				if (!respCode.equals("000")) {
					return returnMap;
				}

				returnMap.put("JF00_acctBal", jsonObj.getString("acctBal"));
				returnMap.put("JF00_frzBal", jsonObj.getString("frzBal"));
				returnMap.put("JF00_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			// 查询消息
			try {
				// Final stage: keeps the first message text in tonghzi and, unlike the earlier
				// stages, does not return early on failure.
				map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("loginId", params[1]);
				map.put("beginDate", params[2]);
				map.put("endDate", params[3]);
				map.put("pageNum", params[4]);
				map.put("pageSize", params[5]);
				map.put("clientModel", Build.MODEL);

				String url = Constants.server_host
						+ Constants.server_queryMsgList_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					if (respCode.equals("000")) {
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray tempArray = jsonObj
									.getJSONArray("ordersInfo");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject tempObj = tempArray.getJSONObject(i);
								if (i == 0) {
									tonghzi = tempObj.getString("msgCon");
								}
							}
						}
					}
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// This catch sets "999" with an empty description and falls through to the shared
				// return instead of returning here.
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {

			// "008" sends the user to LoginAct and skips both the fee prompt and the preference
			// write.
			String respCode = result.get("respCode");
			if ("008".equals(respCode)) {

				Intent intent;
				intent = new Intent(mainActivity, LoginAct.class);
				mainActivity.startActivity(intent);
			} else {

				try {
					isFirstTrans = result.get("isFirstTrans");
					posUseAmt = result.get("posUseAmt");
					// A null or non-numeric posUseAmt makes parseFloat throw; the catch then skips
					// the prompt and continues to the preference write.
					mAmount = Float.parseFloat(posUseAmt);
					// The prompt needs the intent flag "I", isFirstTrans "N" and an amount above
					// Constants.DEFAULT_DOUBLE_ERRORS; for example, posUseAmt "99.00" gives
					// mAmount 99.0 and the message 请缴纳会员费99.0元整.
					if (isAuthentication.equals("I") && "N".equals(isFirstTrans)
							&& mAmount > Constants.DEFAULT_DOUBLE_ERRORS) {

						CustomDialog.Builder builders = new CustomDialog.Builder(
								mainActivity);
						builders.setMessage("请缴纳会员费" + mAmount + "元整");

						builders.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										BindingPaymentTask bTask = new BindingPaymentTask();

										// Argument order follows BindingPaymentTask's parameter
										// list: amount, remark, liqType, cardType, then longitude
										// before latitude, then gateId.
										bTask.execute(posUseAmt, "verifiedFee",
												"T0", "X", "" + longitude, ""
														+ latitude, "eposyeepay");
										dialog.dismiss();
									}
								});

					
						builders.create().show();

						// Returning here skips the preference write below, so nothing from this
						// InitTask run is saved when the prompt is shown.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// This write also runs for non-"000" codes other than "008". A key missing from
				// result gives null, and putString with null removes that key, so keys InitTask
				// never sets (feeRateT0, feeRateT1, debitFeeRateT1, t0Stat, t1Stat, message) are
				// cleared.
				SharedPreferences.Editor edit = sp.edit();

				edit.putString("certId", result.get("certId"));
				edit.putString("chnlId", result.get("chnlId"));
				edit.putString("chnlName", result.get("chnlName"));
				edit.putString("totalNum", result.get("totalNum"));
				edit.putString("feeRateT0", result.get("feeRateT0"));
				edit.putString("feeRateT1", result.get("feeRateT1"));
				edit.putString("tgSmSum", result.get("tgSmSum"));

				edit.putString("tgRecordSum", result.get("tgRecordSum"));

				edit.putString("tgBalSum", result.get("tgBalSum"));
				edit.putString("debitFeeRateT1", result.get("debitFeeRateT1"));
				edit.putString("feeRateLiq1", result.get("feeRateLiq1"));
				edit.putString("feeRateLiq2", result.get("feeRateLiq2"));
				edit.putString("feeRateLiq3", result.get("feeRateLiq3"));
				edit.putString("merName", result.get("merName"));

				edit.putString("totAmtT1", result.get("totAmtT1")); // 秒到累计金额
				edit.putString("openDate", result.get("openDate")); // 开通时间
				edit.putString("merType", result.get("merType"));
				// 企业认证状态
				edit.putString("isAuthentication",
						result.get("isAuthentication"));

				// 是否第一次交易
				edit.putString("isFirstTrans", result.get("isFirstTrans"));

				// 交易开通状态
				edit.putString("t0Stat", result.get("t0Stat"));
				edit.putString("t1Stat", result.get("t1Stat"));
				edit.putString("liqStat", result.get("liqStat"));
				// 商家自核额度
				edit.putString("tgRecordSumLev1",
						result.get("tgRecordSumLev1"));
				edit.putString("tgRecordSumLev2",
						result.get("tgRecordSumLev2"));

				edit.putString("PAY0_acctBal", result.get("PAY0_acctBal"));
				edit.putString("PAY0_frzBal", result.get("PAY0_frzBal"));
				edit.putString("PAY0_avlBal", result.get("PAY0_avlBal"));
				edit.putString("RATE_acctBal", result.get("RATE_acctBal"));
				edit.putString("RATE_frzBal", result.get("RATE_frzBal"));
				edit.putString("RATE_avlBal", result.get("RATE_avlBal"));
				edit.putString("JF00_acctBal", result.get("JF00_acctBal"));
				edit.putString("JF00_frzBal", result.get("JF00_frzBal"));
				edit.putString("JF00_avlBal", result.get("JF00_avlBal"));
				edit.putString("message", result.get("message"));
				edit.putString("posUseAmt", result.get("posUseAmt"));

				edit.putString("minLiqAmt", result.get("minLiqAmt"));
				edit.putString("maxLiqAmt", result.get("maxLiqAmt"));
				edit.putString("merTypeName", result.get("merTypeName"));
				edit.putString("corpName", result.get("corpName"));

				// commit writes synchronously on the main thread, and its boolean result is
				// ignored.
				edit.commit();
			}
		}
	}

	/**
	 * 参数：transAmt ordRemark liqType cardType longitude latitude gateId
	 */
	class BindingPaymentTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... arg0) {
			HashMap<String, String> map = null;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			String responseStr = null;

			// Login fields are read again from preferences here rather than taken from the
			// fragment's copies.
			String merId = sp.getString("merId", "");
			String loginId = sp.getString("loginId", "");
			String sessionId = sp.getString("sessionId", "");

			try {
				map = new HashMap<String, String>();
				map.put("merId", merId);
				map.put("loginId", loginId);
				// credNo comes from CommUtil.getTime, and the server echoes a credNo back for the
				// payment URL.
				map.put("credNo", CommUtil.getTime());
				map.put("sessionId", sessionId);
				map.put("transAmt", arg0[0]);
				map.put("ordRemark", arg0[1]);
				map.put("liqType", arg0[2]);
				map.put("cardType", arg0[3]);
				map.put("longitude", arg0[4]);
				map.put("latitude", arg0[5]);
				map.put("gateId", arg0[6]);
				map.put("clientModel", Build.MODEL);

				String url = Constants.server_host
						+ Constants.server_createpay_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					// Order details are stored only for "000"; other codes carry just the code and
					// description.
					if (respCode.equals("000")) {
						returnMap.put("transSeqId",
								jsonObj.getString("transSeqId"));
						returnMap.put("credNo", jsonObj.getString("credNo"));
						returnMap.put("transAmt", jsonObj.getString("transAmt"));
						returnMap.put("transFee", jsonObj.getString("transFee"));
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
		protected void onPostExecute(HashMap<String, String> result) {
			String respCode = result.get("respCode");
			// Every non-"000" result, including the "999" and "998" local failures, shows the same
			// fixed 认证失败 toast.
			if (!"000".equals(respCode)) {
				Toast toast = Toast.makeText(mainActivity, "认证失败",
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				String merId = sp.getString("merId", "");
				String transSeqId = result.get("transSeqId");
				String credNo = result.get("credNo");

				try {
					// The payment URL combines the dopay endpoint with merId, the new transSeqId
					// and credNo, and paySrc=nor.
					String url = Constants.server_host
							+ Constants.server_dopay_url + "?merId=" + merId
							+ "&transSeqId=" + transSeqId + "&credNo=" + credNo
							+ "&paySrc=nor";
					Intent intent = new Intent(mainActivity,
							WebViewMoreActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "会员费");
					// The "back" extra is passed to WebViewMoreActivity along with the fee page URL.
					intent.putExtra("back", "back");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Fetches today's and total rebate amounts with an empty request map and starts the marquee on
	// them.
	class QueryMerTotRebateTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = null;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			String responseStr = null;

			try {
				map = new HashMap<String, String>();

				String url = Constants.server_host+ Constants.server_queryMerTotRebate_url;
				responseStr = HttpRequest.getResponse(url, map);
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					
					if (respCode.equals("000")) {
						// totRebateAmt: 历史累计返佣(元), nowRebateAmt: 今日累计返佣(元)
						list_Reward.add("今日奖励:" +jsonObj.getString("nowRebateAmt") + "元");
						list_Reward.add("历史奖励："+jsonObj.getString("totRebateAmt") + "元");
						returnMap.put("totRebateAmt", jsonObj.getString("totRebateAmt"));
						returnMap.put("nowRebateAmt", jsonObj.getString("nowRebateAmt"));
					}
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			super.onPostExecute(resultMap);
			String respCode = resultMap.get("respCode");

			// Every path in doInBackground sets respCode, so it is not null here.
			if (respCode.equals("000")) {
				Log.i("wang", resultMap.get("nowRebateAmt"));
				Log.i("wang", String.valueOf(list_Reward.size()));
		        // The marquee gets the shared list, which holds every entry appended by earlier
		        // runs of this task as well.
		        mv_todayReward.startWithList(list_Reward);
								
			} else {
				// Uses getActivity() here, unlike the other tasks, which use mainActivity.
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
