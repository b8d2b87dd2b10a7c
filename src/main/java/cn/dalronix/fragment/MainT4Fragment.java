/*
 * Builds the fourth tab's list at run time: for each title it adds a TextView row to the
 * ScrollView's child layout and opens the matching activity on click. TITLES and SCREENS are
 * parallel arrays, so entry i's title opens entry i's activity.
 */
package cn.dalronix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dalronix.GuDingCodeActivity;
import cn.dalronix.LiqInfoActivity;
import cn.dalronix.MemberUpgradeActivity;
import cn.dalronix.MoreActivity;
import cn.dalronix.MyMerchantsActivity;
import cn.dalronix.R;
import cn.dalronix.ShowLevelActivity;
import cn.dalronix.UpgradewyDLActivity;

/**
 * 第四个标签页：每个入口一行，点击打开对应页面
 */
public class MainT4Fragment extends Fragment {

	private static final String[] TITLES = { "我的商户", "会员等级", "会员升级", "精品代理", "固定收款码", "结算信息", "更多" };
	/**
	 * Must stay in step with TITLES; the loop runs over TITLES.length, so a shorter SCREENS array
	 * would throw on the last rows.
	 */
	private static final Class<?>[] SCREENS = { MyMerchantsActivity.class, ShowLevelActivity.class,
			MemberUpgradeActivity.class, UpgradewyDLActivity.class, GuDingCodeActivity.class, LiqInfoActivity.class,
			MoreActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View t4Layout = inflater.inflate(R.layout.main_t4_layout, null);
		// Expects main_t4_sv's first child to be a LinearLayout; rows are appended after any views
		// it already holds.
		LinearLayout rows = (LinearLayout) ((ScrollView) t4Layout.findViewById(R.id.main_t4_sv)).getChildAt(0);
		// dp converts density-independent sizes to pixels: at density 2.0 a row is 96 px high,
		// with 32 px left padding and a 2 px top margin that separates the rows.
		float dp = getResources().getDisplayMetrics().density;
		for (int i = 0; i < TITLES.length; i++) {
			TextView row = new TextView(getActivity());
			row.setText(TITLES[i]);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (16 * dp), 0, 0, 0);
			row.setBackgroundResource(R.color.bg_color);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp));
			lp.topMargin = (int) dp;
			// Copied to a final local so the anonymous listener captures this row's class.
			final Class<?> screen = SCREENS[i];
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
			rows.addView(row, lp);
		}
		return t4Layout;
	}
}
