/*
 * Builds the home tab: onCreateView inflates the layout and records the device ID and a last
 * location fix, then init reads merId from the "dalronix" preferences and registers this fragment
 * as click listener on eight tiles. onClick dispatches by view ID: three tiles start native
 * activities and the other five start WebViewMoreActivity with a url and title extra. The web URLs
 * share one prefix built from Constants, merId and a per-tile extSysId. The loan tile also appends
 * the coordinates and device ID taken at creation, so those values stay fixed for the life of the
 * view.
 */
package cn.dalronix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalronix.MainActivity;
import cn.dalronix.MyToZhuanZhangActivity;
import cn.dalronix.R;
import cn.dalronix.RebateRecordActivity;
import cn.dalronix.AllChannelRecordActivity;
import cn.dalronix.WebViewMoreActivity;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;

/**
 * Home tab fragment: each tile opens a native screen or a WebViewMoreActivity page whose URL carries
 * merId and a fixed extSysId.
 */
public class Fragment_one extends Fragment implements View.OnClickListener {
	private View rootView;
	private View fanyong_layout;
	private String url;
	private View yue_layout;
	private View xykbl_layout;
	private View daikuan_layout;
	private View xykhk_layout;
	private View qianbaohz_layout;
	private SharedPreferences sp;
	private View caipiao_layout;
	private Activity mainActivity;
	private String merId;
	private View glj_layout;
	/**
	 * Both start at 0.0 and stay there when no location is returned, so the loan URL then carries
	 * latitude=0.0 and longitude=0.0.
	 */
	private Double longitude = 0.0;
	private Double latitude = 0.0;
	private TelephonyManager mTelephonyMgr;
	private String imei;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mian_fg_one, container, false);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mainActivity = (MainActivity) getActivity();

		mTelephonyMgr = (TelephonyManager) mainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Read once per view creation; if it returns null, string concatenation later writes the
		// text "null" into the loan URL's imei parameter.
		imei = mTelephonyMgr.getDeviceId();

		Log.i("IMEI", String.valueOf(imei));

		Location location = CommUtil.getGPS(latitude, latitude, getActivity());
		// Only a non-null fix overwrites the 0.0 defaults.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		// init relies on rootView being inflated and the fragment being attached, both true at
		// this point.
		init(rootView);

		return rootView;
	}

	private void init(View layout) {
		sp = getActivity().getSharedPreferences("dalronix",
				Context.MODE_PRIVATE);
		// Read only here, so a merId saved after this view is built is not seen until onCreateView
		// runs again; a missing key makes every URL carry an empty merId=.
		merId = sp.getString("merId", "");

		yue_layout = layout.findViewById(R.id.yue_layout);
		fanyong_layout = layout.findViewById(R.id.fanyong_layout);
		xykbl_layout = layout.findViewById(R.id.xykbl_layout);
		daikuan_layout = layout.findViewById(R.id.daikuan_layout);
		xykhk_layout = layout.findViewById(R.id.xykhk_layout);
		qianbaohz_layout = layout.findViewById(R.id.qianbaohz_layout);
		caipiao_layout = layout.findViewById(R.id.caipiao_layout);
		glj_layout = layout.findViewById(R.id.glj_layout);
		yue_layout.setOnClickListener(this);
		fanyong_layout.setOnClickListener(this);
		xykbl_layout.setOnClickListener(this);
		daikuan_layout.setOnClickListener(this);
		xykhk_layout.setOnClickListener(this);
		qianbaohz_layout.setOnClickListener(this);
		caipiao_layout.setOnClickListener(this);
		glj_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any exception from building an intent or starting an activity is printed and swallowed,
		// so a failed tile click shows nothing to the user.
		try {
			switch (v.getId()) {
			case R.id.fanyong_layout:// 刷卡返佣
				// Started through the host activity, while the other cases call the fragment's own
				// startActivity.
				Intent i = new Intent(mainActivity, RebateRecordActivity.class);
				mainActivity.startActivity(i);
				break;
			case R.id.yue_layout:// 收入统计
				Intent it = new Intent(mainActivity, AllChannelRecordActivity.class);
				startActivity(it);
				break;
			case R.id.xykhk_layout:
				Intent jt = new Intent(mainActivity, WebViewMoreActivity.class);
				// Shared URL shape: host + extSysLogin path + "?agentId=" + agent id + "&merId=" +
				// merId + "&extSysId=" + code; with merId "M1" this query ends
				// "&merId=M1&extSysId=0012".
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0012";
				jt.putExtra("url", url);
				jt.putExtra("title", "还信用卡");
				this.startActivity(jt);
				break;
			case R.id.glj_layout:
				Intent lt = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0040";
				lt.putExtra("url", url);
				lt.putExtra("title", "鼓励金");
				this.startActivity(lt);
				break;
			case R.id.caipiao_layout:// 彩票
				Intent ct = new Intent(mainActivity, WebViewMoreActivity.class);
				// After the shared prefix this tile also appends appType, clientModel and
				// packName.
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0032" + "&appType=" + "android"
						+ "&clientModel=" + Constants.CLIENTMODE
						+ "&packName=" + "cn.dalronix";
				ct.putExtra("title", "彩票");
				ct.putExtra("url", url);
				this.startActivity(ct);
				break;
			case R.id.daikuan_layout:// 自己借
				Intent dk = new Intent(mainActivity, WebViewMoreActivity.class);
				// Only this tile sends location and device ID; the Double values print through
				// Double.toString, e.g. 31.2, or 0.0 when no fix was found.
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0020" + "&latitude=" + latitude
						+ "&longitude=" + longitude + "&imei=" + imei
						+ "&appType=" + "android" + "&clientModel="
						+ Constants.CLIENTMODE;
				dk.putExtra("url", url);
				dk.putExtra("title", "自己借");
				this.startActivity(dk);
				break;
			case R.id.qianbaohz_layout:// 钱包互转
				Intent tt = new Intent(mainActivity, MyToZhuanZhangActivity.class);
				this.startActivity(tt);
				break;
			case R.id.xykbl_layout:// 信用卡办理
				// Card application opens WebViewMoreActivity like the other web tiles.
				Intent ce = new Intent(mainActivity, WebViewMoreActivity.class);
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0035";
				ce.putExtra("url", url);
				ce.putExtra("title", "信用卡办理");
				this.startActivity(ce);
				break;
			// Clicks from views with any other ID do nothing.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
