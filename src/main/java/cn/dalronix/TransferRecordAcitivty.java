/*
 * Screen that only inflates its transfer record layout and wires btn_back to finish(), returning
 * to whichever screen opened it.
 */
package cn.dalronix;

import android.os.Bundle;
import android.view.View;

/**
 * 转账记录
 */
public class TransferRecordAcitivty extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_transfer_record);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
