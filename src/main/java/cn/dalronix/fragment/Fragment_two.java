/*
 * Builds the second tab: init looks up three tiles, registers this fragment for their clicks and
 * caches merName, loginId and merId from the "dalronix" preferences. onClick opens a points
 * screen, a phone top-up page in WebViewMoreActivity whose URL carries merId and extSysId 0001, or
 * a support dialog whose dial button passes a fixed number to the phone's dialer.
 */
package cn.dalronix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalronix.MainActivity;
import cn.dalronix.R;
import cn.dalronix.EarningPowerAcitivty;
import cn.dalronix.WebViewMoreActivity;
import cn.dalronix.util.Constants;
import cn.dalronix.view.CustomDialog;

public class Fragment_two extends Fragment implements View.OnClickListener {
	private View rootView;
	private SharedPreferences sp;
	private String loginId;
	private String merId;
	private String merName;
	private Activity mainActivity;
	private View jifen_layout;
	private String url;
	private View shoujicz_layout;
	private View kefu_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.mian_fg_two, container, false);
		init(rootView);
		return rootView;
	}

	private void init(View layout) {
		// The cast requires a MainActivity host and throws ClassCastException for any other.
		mainActivity = (MainActivity) getActivity();
		jifen_layout = layout.findViewById(R.id.jifen_layout);
		shoujicz_layout = layout.findViewById(R.id.shoujicz_layout);
		kefu_layout = layout.findViewById(R.id.kefu_layout);
		jifen_layout.setOnClickListener(this);
		shoujicz_layout.setOnClickListener(this);
		kefu_layout.setOnClickListener(this);
		sp = mainActivity.getSharedPreferences("dalronix",
				Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		// Cached once at view creation; a missing key gives an empty string, so the top-up URL
		// then contains "merId=&extSysId=0001".
		merId = sp.getString("merId", "");

	}

	@Override
	public void onClick(View v) {
		// There is no try/catch here, so an exception from startActivity propagates out of the
		// click handler.
		switch (v.getId()) {
		case R.id.jifen_layout:// 积分查询
			Intent it = new Intent(mainActivity, EarningPowerAcitivty.class);

			startActivity(it);
			break;
		case R.id.shoujicz_layout:// 手机充值
			Intent i = new Intent(mainActivity, WebViewMoreActivity.class);
			url = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0001";
			i.putExtra("url", url);
			i.putExtra("title", "话费充值");
			this.startActivity(i);
			break;
		case R.id.kefu_layout:// 联系客服
			CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
			builder.setMessage("4000-0000-00");
			// The dial action sits on the negative button and the cancel action on the positive
			// one.
			builder.setNegativeButton("拨号",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:4000-0000-00");
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call, so no call permission is needed.
							Intent it = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(it);
						}
					});

			builder.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// The dialog is built and shown only on click, so each click creates a new dialog.
			builder.create().show();
			break;
		default:
			break;
		}

	}
}
