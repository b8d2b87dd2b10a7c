/*
 * Inflates a fixed layout, and init() performs no setup; its click handler sends the liq1_btn_back
 * view to MainActivity with a new intent.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LiqInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_liq_info);

		init();
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.liq1_btn_back:
				// Starts MainActivity without finishing this one, so this screen stays on the back
				// stack.
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
