/*
 * Shows the identity-card and bank-card details passed in as Intent extras, each after a Chinese
 * label, and closes when the back button is pressed.
 */
package cn.dalronix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 实名认证第三步：显示身份证与银行卡信息
 */
public class AuthenticationAutomatic3 extends Activity implements View.OnClickListener {

	// 图片文件名，拼在 getFilesDir() 后面
	public static String cardImage = "/cardImage.png";
	public static String bankImage = "/bankImage.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_automatic3);
		// ids, keys and labels are parallel arrays: entry i of each describes one row, so all
		// three must keep the same order and length.
		int[] ids = { R.id.tv_name, R.id.tv_number, R.id.bank_name, R.id.card_number, R.id.text_bankId };
		String[] keys = { "cardName", "cardNo", "bankName", "bankNo", "bankCode" };
		String[] labels = { "姓名：", "身份证号：", "开户银行：", "银行卡号：", "银行代码：" };
		Intent intent = getIntent();
		// A missing extra makes getStringExtra return null, which string concatenation shows as
		// the text null after the label.
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setText(labels[i] + intent.getStringExtra(keys[i]));
		}
		findViewById(R.id.auth_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
