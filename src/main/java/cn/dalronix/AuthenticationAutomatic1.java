/*
 * Collects the holder's name, number and card image from an ID-card scan and passes them to the
 * next verification step. Tapping the card image launches the SenseTime IDCardActivity for a
 * front-side scan with request code 1. onActivityResult decodes the returned image bytes and hands
 * them to getResultIDCard, which shows the image, stores it as the view's tag and fills the name
 * and number fields. IntoCard then requires a name and that tag, saves the bitmap under the app's
 * files directory and opens AuthenticationAutomatic2 with the name and number.
 */
package cn.dalronix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalronix.bkid.IDCardBothActivity;
import cn.dalronix.util.ConvertUtil;

import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import java.io.IOException;

public class AuthenticationAutomatic1 extends Activity implements View.OnClickListener {
	private Button btn_cardnext, bt_back;
	private EditText tvName;
	private TextView tvNumber, mTextShowFront, mTextShowBack;
	/**
	 * doubleSide selects which image extras onActivityResult reads; only_name_id selects whether
	 * getResultIDCard crops the name region instead of filling the number.
	 */
	private boolean doubleSide = false, only_name_id = false;
	private ImageView idcardImageView, idcardImageName;
	private AuthenticationAutomatic1 authentication1;
	/**
	 * Static, so every instance shares it; initView sets it to the app's internal files directory,
	 * and it prefixes the saved card image path.
	 */
	private static String resourcePath = null;
	private int scanRectOffset;
	private IDCard idcard;
	private Bitmap imageFront = null;
	private Bitmap imageBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_automatic1);
		initView();
	}

	private void initView() {
		resourcePath = getFilesDir().getPath();
		authentication1 = this;
		btn_cardnext = (Button) findViewById(R.id.btn_cardnext);
		btn_cardnext.setOnClickListener(this);
		bt_back = (Button) findViewById(R.id.btn_back_card);
		bt_back.setOnClickListener(this);
		tvName = (EditText) findViewById(R.id.tv_name);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		idcardImageView = (ImageView) findViewById(R.id.iv_facade);
		idcardImageName = (ImageView) findViewById(R.id.img_name);

		scanRectOffset = 0;

		View.OnClickListener scanButtonOnClickListener_New = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动身份证扫描
				Intent intent = new Intent(authentication1, IDCardBothActivity.class);
				doubleSide = true;
				intent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);
				intent.putExtra("com.sensetime.idcard.recognizeMode",
						IDCardRecognizer.Mode.FRONT);
				// 说明文字
				intent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
				intent.putExtra("com.sensetime.card.rectifiedImageFront",
						true);
				only_name_id = false;
				// The intent is replaced here, so the IDCardBothActivity extras set above are
				// dropped and doubleSide ends false; the scan that actually starts is the
				// single-side IDCardActivity.
				intent = new Intent(authentication1, IDCardActivity.class);
				
				doubleSide = false;
				// 放入背景图片
				intent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);
				// 设置扫描类型
				if (v == idcardImageView) {
					// Only idcardImageView has this listener, so v always matches and the
					// front-side mode with face capture is requested.
					intent.putExtra("com.sensetime.idcard.recognizeMode",
							IDCardRecognizer.Mode.FRONT);
					// 设置是否扫描头像，true扫描，false不扫描
					intent.putExtra("com.sensetime.idcard.face", true);
					// 说明文字
					intent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
					only_name_id = false;
				}
				// 扫描界面方向
				intent.putExtra("com.sensetime.card.orientation",
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// 放入纠正显示照片开关
				intent.putExtra("com.sensetime.card.rectifiedImage",
						true);

				// 取景框内边距
				intent.putExtra("com.sensetime.card.scanRectOffset",
						scanRectOffset);
				// onActivityResult does not check request code 1; it switches only on the result
				// code.
				startActivityForResult(intent, 1);
			}

		};
		
		idcardImageView.setOnClickListener(scanButtonOnClickListener_New);

	}
	
	// 进入下一步
	private void IntoCard() {
		String scanCardName = tvName.getText().toString();
		String scanCardNumber = tvNumber.getText().toString();
		// getResultIDCard sets this tag to the scanned image, so a null tag means no successful
		// scan yet.
		Bitmap scanCardImage = (Bitmap) idcardImageView.getTag();
		
		// The name is checked before the image, so a missing name is reported even when no scan
		// has happened; the number is forwarded as shown, with no check.
		if (scanCardName == null || "".equals(scanCardName) ) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
		}else if (scanCardImage == null ) {
			Toast.makeText(this, "请扫描身份证信息", Toast.LENGTH_SHORT).show();
		}else {
			
			try {
				// If the save fails, the next screen does not open.
				ConvertUtil.Bitmap2File(scanCardImage, resourcePath+AuthenticationAutomatic3.cardImage);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "身份证图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent intent2 = new Intent(this, AuthenticationAutomatic2.class);
			intent2.putExtra("cardName", scanCardName);
			intent2.putExtra("cardNo", scanCardNumber);
			startActivity(intent2);
			// Finishing here means Back from the next step does not return to this screen.
			finish();
		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_card:
			finish();
			break;
		case R.id.btn_cardnext:
			IntoCard();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes as handled: RESULT_CANCELED means cancelled, 1 success, 2 camera
		// unavailable or denied, 3 SDK init failure, 4 API account check failure, and anything
		// else shows an unknown-result message.
		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			// 扫描取消
			Toast.makeText(this, "扫描被取消", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// 录入信息
			imageFront = null;
			imageBack = null;
			byte[] imageBytesFront = null;
			byte[] imageBytesBack = null;

			// Any exception while reading the extras is swallowed and leaves the byte arrays null;
			// idcard is checked for null afterwards.
			try {
				idcard = data
						.getParcelableExtra("com.sensetime.card.scanResult");
				if (doubleSide) {
					imageBytesFront = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImageFront");
					imageBytesBack = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImage");
				} else {
					// In single-side mode the one "rectifiedImage" extra holds whichever side was
					// scanned, so the card's reported side decides whether it becomes the front or
					// the back bytes.
					if (idcard.getSide() == IDCard.Side.FRONT) {
						imageBytesFront = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					} else if (idcard.getSide() == IDCard.Side.BACK) {
						imageBytesBack = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					}

				}

			} catch (Exception e) {
			}

			if (imageBytesFront != null) {
				imageFront = BitmapFactory.decodeByteArray(imageBytesFront, 0,
						imageBytesFront.length);
			}
			if (imageBytesBack != null) {
				imageBack = BitmapFactory.decodeByteArray(imageBytesBack, 0,
						imageBytesBack.length);
			}

			if (idcard == null) {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
				return;
			}

			if (doubleSide) {
				getResultIDCard(idcard, doubleSide, IDCard.Side.FRONT,
						imageFront, imageBack);
				mTextShowFront.setTextColor(getResources().getColor(
						R.color.title_text));
				mTextShowBack.setTextColor(Color.BLACK);
			} else {

				// The side passed on matches the card's own side, so getResultIDCard shows the
				// image decoded for that side; a card reporting neither side is ignored.
				if (idcard.getSide() == IDCard.Side.FRONT) {
					getResultIDCard(idcard, false, IDCard.Side.FRONT,
							imageFront, imageBack);
				} else if (idcard.getSide() == IDCard.Side.BACK) {
					getResultIDCard(idcard, false, IDCard.Side.BACK, imageFront,
							imageBack);
				}
			}
			break;

		case 2:
			// 摄像头不可用
			Toast.makeText(this, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT)
					.show(); // 显示拒绝启用摄像头的提醒
			break;
		case 3:
			// 算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误等情况
			Toast.makeText(this,
					"算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:
			// API账户验证错误：请检查网络以及您的API ID和API Secret信息
			Toast.makeText(this,
					"API账户验证错误：请检查网络以及您的API ID和API Secret信息",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "未知结果", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	public void getResultIDCard(IDCard idCard, boolean isDouble, IDCard.Side side,
			Bitmap front, Bitmap back) {
		// picRes is the bitmap for the requested side and is null when that side's bytes were
		// absent or did not decode; a null is still set as image and tag, which makes IntoCard ask
		// for a scan.
		Bitmap picRes = null;
		if (side == IDCard.Side.FRONT) {
			picRes = front;
		} else if (side == IDCard.Side.BACK) {
			picRes = back;
		}

		if (idcardImageView == null) {
			Toast.makeText(this, "身份证资料不能为空", Toast.LENGTH_SHORT).show();
		}
		idcardImageView.setImageBitmap(picRes);
		idcardImageView.setTag(picRes);
		if (idcard == null) {
			Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
		} else {
			if (side == IDCard.Side.FRONT) { // 正面识别
				Toast.makeText(authentication1, "扫描成功", Toast.LENGTH_LONG).show();
				if (only_name_id) {
					idcardImageName.setVisibility(View.VISIBLE);
					Rect rect = idcard.getImgName();
					// The crop is taken only when the name rectangle ends inside the image.
					// Example: in an 800x500 image, a rect with left 100, top 50, right 300,
					// bottom 90 gives a 200x40 bitmap starting at (100, 50).
					if (rect != null && rect.right < picRes.getWidth()
							&& rect.bottom < picRes.getHeight()) {
						Bitmap imgN = Bitmap.createBitmap(picRes, rect.left,
								rect.top, rect.right - rect.left, rect.bottom
										- rect.top);
						idcardImageName.setImageBitmap(imgN);
					}

					tvName.setText(idcard.getStrName());
				} else {
					idcardImageName.setVisibility(View.GONE);
					tvName.setText(idcard.getStrName());
					tvNumber.setText(idcard.getStrID());
				}

			} else if (side == IDCard.Side.BACK) { // 背面识别
				idcardImageName.setVisibility(View.GONE);
				// For the back side, the issuing authority goes into the name field and the number
				// field is left unchanged.
				tvName.setText(idcard.getStrAuthority());
			} else {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
