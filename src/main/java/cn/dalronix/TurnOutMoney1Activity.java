/*
 * Screen that only inflates its layout and wires btn_back to finish(), returning to the screen
 * that opened it, nothing more.
 */
package cn.dalronix;

import android.os.Bundle;
import android.view.View;

/**
 * 转出
 */
public class TurnOutMoney1Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_out_money1);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
