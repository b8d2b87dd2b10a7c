/*
 * Lets the user scan a bank card, shows the scanned bank name, number and image, and on "next"
 * checks the input and forwards it to AuthenticationAutomatic3. The card image is started by
 * startActivityForResult, and onActivityResult fills the fields. The bitmap stored as the image
 * view's tag is the state that IntoBank checks and writes to the files directory. The cardName and
 * cardNo extras received by this screen are passed on unchanged. Back returns to
 * AuthenticationAutomatic1 and finishes this activity.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.util.ConvertUtil;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;

import java.io.IOException;

public class AuthenticationAutomatic2 extends Activity implements View.OnClickListener {

	private Button bt_next;
	private Button bt_back;
	private String bankCode;
	// 银行卡信息
	private TextView bankNameTextView;
	private EditText cardNumberTextView;
	private ImageView bankcardImageView;
	// 文件保存路径
	private String resourcePath = null;
	/**
	 * Always 0 here. It is sent to the scanner as the scan frame offset.
	 */
	private int scanRectOffset;
	/**
	 * Holds this activity so the anonymous listeners can pass it as a Context, since `this` inside
	 * them refers to the listener.
	 */
	private AuthenticationAutomatic2 authentication2;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_automatic2);
		
		initView();
	}

	private void initView() {
		//得到文件路径 
		resourcePath = getFilesDir().getPath();
		
		authentication2 = this;
		//设置下一步
		bt_next = (Button) findViewById(R.id.btn_bank_next);
		bt_next.setOnClickListener(this);
		//设置返回
		bt_back = (Button) findViewById(R.id.btn_back_bank);
		bt_back.setOnClickListener(this);
		
		
		
		scanRectOffset = 0;
		//得到页面上的信息
		cardNumberTextView = (EditText) findViewById(R.id.card_number);
		bankNameTextView = (TextView) findViewById(R.id.bank_name);
		bankcardImageView = (ImageView) findViewById(R.id.card_image);
		//设置监听事件
		View.OnClickListener scanButtonOnClickListener = new View.OnClickListener() {
            //跳转到扫描
			@Override
			public void onClick(View v) {
				//跳页面
				Intent scanIntent = new Intent(authentication2, BankCardActivity.class);
				scanIntent.putExtra("com.sensetime.card.backDrawable", R.drawable.scan_back);
				scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);
				//当点击银行卡图片时才设置扫描方向和扫描框偏移
				if (v == bankcardImageView) {
					scanIntent.putExtra("com.sensetime.card.orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					scanIntent.putExtra("com.sensetime.card.scanRectOffset", scanRectOffset);
				}
				scanIntent.putExtra("com.sensetime.card.scanTips", "请将银行卡正面放入扫描框内");
				 // The request code is 1, but onActivityResult switches only on resultCode.
				 startActivityForResult(scanIntent, 1);

			}
		};
		
		bankcardImageView.setOnClickListener(scanButtonOnClickListener);
	}
	
	/**
	 * 根据银行名称得到其在银行列表中的下标，找不到返回-1
	 */
	private int getBankCodeIndex(String bankName) {
		// Lookup is an exact, case-sensitive match against R.array.bank_name. The returned index
		// is also used in R.array.bank_code, so the two arrays must list banks in the same order.
		String[] bankNameList = getResources().getStringArray(R.array.bank_name);
		
		int which = -1;
		
		for (int i = 0; i < bankNameList.length; i++) {
			String bname = bankNameList[i];
			if(bname.equals(bankName)){
				which = i;
				break;
			}
		}
		
		return which;
	}
	/**
	 * 进入下一页面
	 */
	private void IntoBank() {
		String bankName = bankNameTextView.getText().toString();
		//获得银行卡号
		String bankNo = cardNumberTextView.getText().toString();
		//得到数据
		Object bankImageTag = bankcardImageView.getTag();
		// The tag is set only after an accepted scan, so a null tag means no supported card has
		// been scanned yet.
		if (bankImageTag==null) {
			Toast.makeText(this, "请扫描银行卡信息", Toast.LENGTH_SHORT).show();
		} else if (bankNo == null || "".equals(bankNo)) {
			Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
		}else if(bankNo.length() < 9){
			Toast.makeText(this,"银行卡号格式不正确",Toast.LENGTH_SHORT).show();
		} else {
			
			//得到银行代码
			bankCode = getResources().getStringArray(R.array.bank_code)[getBankCodeIndex(bankName)];
			
			Intent intent = new Intent(this, AuthenticationAutomatic3.class);
			intent.putExtra("cardName", getIntent().getStringExtra("cardName"));
			intent.putExtra("cardNo", getIntent().getStringExtra("cardNo"));
			intent.putExtra("bankName", bankName);
			intent.putExtra("bankNo", bankNo);
			intent.putExtra("bankCode", bankCode);
			try {
				// The image is written under the files directory with a name taken from
				// AuthenticationAutomatic3.bankImage; on a write failure the next page does not
				// open.
				ConvertUtil.Bitmap2File((Bitmap)bankImageTag,resourcePath + AuthenticationAutomatic3.bankImage);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "银行卡图片保存失败", Toast.LENGTH_SHORT).show();
				// Returning here keeps the user on this screen with the entered data intact.
				return;
			}
			
			
			startActivity(intent);
			// Finishing removes this screen, so back from the next page does not return here.
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_bank:
			Intent intent = new Intent(authentication2, AuthenticationAutomatic1.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_bank_next:
			IntoBank();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// RESULT_OK and RESULT_CANCELED only show a message. The scanner reports its data with
		// code 1 and its errors with codes 2 to 4.
		switch (resultCode) {
		case Activity.RESULT_OK:
		    Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
		    break;
		case Activity.RESULT_CANCELED:
		    Toast.makeText(authentication2, "扫描被取消", Toast.LENGTH_LONG).show();
			break;
		case 1:
			//扫描得到结果
			BankCard bankCard = data.getParcelableExtra("com.sensetime.card.scanResult");
			byte[] rectifiedImageBytes = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");
			if (bankCard != null && rectifiedImageBytes != null) {
				// An empty name or a bank missing from R.array.bank_name shows a dialog. The break
				// leaves the fields and the image tag as they were.
				if(bankCard.getBankName().equals("") || getBankCodeIndex(bankCard.getBankName())==-1){
					//如果暂时不支持这个银行卡，给出提示
					AlertDialog.Builder builder = new AlertDialog.Builder(authentication2, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					
					builder.setTitle("暂不支持此银行卡");
					
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.create().show();
					
					//不显示下面的扫描结果
					break;
				}else{
					Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
				}
				
				bankNameTextView.setText(bankCard.getBankName());
				Bitmap bitmap = BitmapFactory.decodeByteArray(rectifiedImageBytes, 0, rectifiedImageBytes.length);
                // getConfig can return null for some bitmaps, so ARGB_8888 is used as the fallback
                // config for the copy.
                Bitmap.Config config = bitmap.getConfig();
                if(config == null){
                    config = Bitmap.Config.ARGB_8888;
                }
                // copy with isMutable true gives a mutable bitmap, and that copy is what gets
                // displayed and later saved.
                bitmap = bitmap.copy(config, true);
				bankcardImageView.setImageBitmap(bitmap);
				bankcardImageView.setTag(bitmap);
				
				//按4位一组拼接卡号
				StringBuffer cardNumber = new StringBuffer();
				int n;
				// n is the number of four-character chunks, rounded up. For a 19-digit number, 19
				// % 4 = 3, so n = 19/4 + 1 = 5. For 16 digits, n = 4.
				if(bankCard.getNumber().length()%4 == 0){
					n = bankCard.getNumber().length()/4;
				}else{
					n = bankCard.getNumber().length()/4 + 1;
				}
				for(int i = 0; i < n; i++){
					// The last chunk takes whatever remains, so for 19 digits the fifth chunk runs
					// from 16 to 19. An empty number gives n = 0 and empty text.
					if(i ==(n-1)){
						cardNumber.append(bankCard.getNumber().substring(i*4, bankCard.getNumber().length()));
					}else{
						cardNumber.append(bankCard.getNumber().substring(i*4, i*4+4));
					}
				}
				cardNumberTextView.setText(cardNumber.toString());
				
			} else {
				Toast.makeText(authentication2, "银行卡识别结果出现异常", Toast.LENGTH_LONG).show();
			}
			
			break;
		case 2:
			// Codes 2 to 4 are scanner error results, each shown to the user as its own message.
			Toast.makeText(authentication2, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(authentication2, "算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(authentication2, "API账户验证错误：请检查网络以及您的API ID和API Secret信息", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(authentication2,"未知结果", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
