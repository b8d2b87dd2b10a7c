/*
 * Hosts four tab fragments in one container and switches between them by showing one and hiding
 * the rest, while recoloring the matching tab labels. fragments and tabTexts are parallel arrays
 * indexed 0 to 3, and onClick maps each tab layout to that index. When the activity comes back to
 * the foreground it posts two EventBus messages so that subscribers can refresh.
 */
package cn.dalronix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.dalronix.entity.EvenbusMsg;
import cn.dalronix.fragment.MainT1Fragment;
import cn.dalronix.fragment.MainT2Fragment;
import cn.dalronix.fragment.MainT3Fragment;
import cn.dalronix.fragment.MainT4Fragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面：四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Fragment[] fragments;
	private TextView[] tabTexts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The index order here must match tabTexts and the showTab values in onClick.
		fragments = new Fragment[] { new MainT1Fragment(), new MainT2Fragment(), new MainT3Fragment(), new MainT4Fragment() };
		tabTexts = new TextView[] { (TextView) findViewById(R.id.main_t1_text),
				(TextView) findViewById(R.id.main_t2_text), (TextView) findViewById(R.id.main_t3_text),
				(TextView) findViewById(R.id.main_t4_text) };
		// 四个页面只添加一次，切换时显示/隐藏
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			ft.add(R.id.main_viewArea, f);
		}
		ft.commit();
		findViewById(R.id.main_t1_layout).setOnClickListener(this);
		findViewById(R.id.main_t2_layout).setOnClickListener(this);
		findViewById(R.id.main_t3_layout).setOnClickListener(this);
		findViewById(R.id.main_t4_layout).setOnClickListener(this);
		// Starts on the first tab; without this, all four added fragments would stay visible on
		// top of each other in main_viewArea.
		showTab(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 返回主界面时刷新标签页
		EventBus.getDefault().post(new EvenbusMsg("0"));
		// Both go on the default bus with payloads "0" and "1"; onRestart runs only after the
		// activity was stopped, not on first launch.
		EventBus.getDefault().post(new EvenbusMsg("1"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_t1_layout:
			showTab(0);
			break;
		case R.id.main_t2_layout:
			showTab(1);
			break;
		case R.id.main_t3_layout:
			showTab(2);
			break;
		case R.id.main_t4_layout:
			showTab(3);
			break;
		default:
			break;
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
			// Example: showTab(2) shows fragments[2], hides 0, 1 and 3, and gives only tabTexts[2]
			// the color 0xFF1E88E5 while the others get 0xFF666666.
			tabTexts[i].setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
		}
		ft.commit();
	}
}
