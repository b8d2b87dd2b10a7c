/*
 * Works as a transfer menu: each of the three images and the records button starts its own
 * activity, and the back button finishes this one. onCreate registers the screen in allActivity
 * before setting the layout and wiring the listeners. Exceptions thrown while starting an activity
 * are caught in onClick and only logged, so the screen stays open.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 转账
 *
 */
public class MyToZhuanZhangActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_sjhzz,img_erweima,img_saoyisao;
	private Button btn_back,btn_zhuanzhangjl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.myto_zhuanzhang_layout);
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		img_sjhzz = (ImageView) findViewById(R.id.img_sjhzz);
		img_erweima = (ImageView) findViewById(R.id.img_erweima);
		img_saoyisao = (ImageView) findViewById(R.id.img_saoyisao);
		btn_zhuanzhangjl = (Button) findViewById(R.id.btn_zhuanzhangjl);
		
		btn_back.setOnClickListener(this);
		img_sjhzz.setOnClickListener(this);
		img_erweima.setOnClickListener(this);
		img_saoyisao.setOnClickListener(this);
		btn_zhuanzhangjl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.img_sjhzz:
				intent = new Intent(MyToZhuanZhangActivity.this,TurnOutMoney1Activity.class);
				startActivity(intent);
				break;
			case R.id.img_erweima:
				intent = new Intent(MyToZhuanZhangActivity.this,NewCodeActivity.class);
				startActivity(intent);
				break;
			case R.id.img_saoyisao:
				intent = new Intent(this,ScanningActivity.class);
				// Only the scanner launch carries an extra, key "money" with value 转出; the other
				// targets start with no extras.
				intent.putExtra("money", "转出");
				startActivity(intent);
				break;
			case R.id.btn_zhuanzhangjl:
				intent = new Intent(this,TransferRecordAcitivty.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
