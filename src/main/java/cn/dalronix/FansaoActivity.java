/*
 * Screen that only inflates its layout and wires btn_back to finish(), returning to whichever
 * screen opened it.
 */
package cn.dalronix;

import android.os.Bundle;
import android.view.View;

/**
 * 刷一刷
 */
public class FansaoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fansao);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
