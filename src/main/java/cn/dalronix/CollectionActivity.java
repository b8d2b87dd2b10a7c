/*
 * Runs a cashier keypad screen. Key presses build an amount string, and a text watcher mirrors it
 * on the money button and trims it to two decimals. On creation, QueryMerFeeInfoTask fetches the
 * merchant's payment channels into itemArr and preselects the first one. Tapping the pay view
 * validates the amount and opens a bottom sheet of those channels. Picking a row sets gateId and
 * liqType, then setPrice starts NorRecvTask, which creates the payment and then requests a QR
 * code. On success NorRecvTask saves the result to preferences and opens WeChatActivity or
 * WebViewMoreActivity with a built url. Channels must be loaded before the sheet is useful, and
 * gateId must be set before a payment result is handled.
 */
package cn.dalronix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 收银台
 * */
@SuppressLint({ "ShowToast", "HandlerLeak", "InflateParams" })
public class CollectionActivity extends BaseActivity implements OnClickListener {

	// Set at the start of init to this activity, so inner listeners and AsyncTasks can pass it as
	// the Context for toasts, dialogs and intents.
	private CollectionActivity collectionActivity;

	// Set to true by every digit, dot and double-zero key through setIsOperationTrue; the delete,
	// AC and navigation keys leave it unchanged.
	private boolean isOperation = false;
	private Button one;
	private Button two;
	private Button three;
	private Button four;
	private Button five;
	private Button six;
	private Button seven;
	private Button eight;
	private Button nine;
	private Button zero;
	private Button twozero;
	private Button dian;
	private Button btn_back;
	private View delect;
	private View ac;
	private View payee;
	private Button btn_shoukuanjl;
	private Button btn_money;
	// Amount typed on the keypad; appends and deletes work on this string, and editText is
	// refreshed from it. The text watcher also rewrites it when it cuts extra decimals.
	private String tempnum = "";
	private EditText editText;
	private String url;
	private String ordRemark = "货款";// 付款用途，固定为货款
	// Sent unchanged as the receivablesi parameter of the create-payment request.
	private String receivablesi = "1";
	// Settlement code "T0" or "T1", copied from the chosen row's liqTypei key (not its display
	// label) and sent as the liqType request parameter.
	private String liqType;
	// Formatted amount stored when the pay view is tapped and later passed on as the "showValue"
	// extra; setPrice uses a local variable of the same name instead.
	private String showValue;
	// Channel id of the selected row, or of the first row after the fee query;
	// NorRecvTask.onPostExecute calls contains on it to pick the next screen.
	private String gateId;
	// Sent as strings in the create-payment request; this class never assigns them, so they keep
	// their default 0.0.
	private double longitude;
	private double latitude;
	// Kept as a field so both the close icon and the row click listener can dismiss the same
	// sheet.
	private Dialog dialog1;
	// Channel rows shown in the bottom sheet, one per enabled settlement type per channel, keyed
	// gateId, liqType (label), liqTypei (code), gateName, feeRateT0 (rate text with "%") and
	// maxAmt.
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.collection_activity);
		// Must run after setContentView, because init looks up every view by id.
		init();
	}

	private void setIsOperationTrue() {
		this.isOperation = true;
	}

	private void setMyShowValue(String str) {
		// Calling setText fires mTextWatcher, which updates btn_money and may trim the text and
		// write back to tempnum.
		editText.setText(str);
	}

	private void init() {
		collectionActivity = this;
		editText = (EditText) findViewById(R.id.ed_number);
		// Attached before any listener, so every keypad update passes through the two-decimal
		// check.
		editText.addTextChangedListener(mTextWatcher);
		one = (Button) findViewById(R.id.button_one);
		two = (Button) findViewById(R.id.button_two);
		three = (Button) findViewById(R.id.button_three);
		four = (Button) findViewById(R.id.button_four);
		five = (Button) findViewById(R.id.button_five);
		six = (Button) findViewById(R.id.button_six);
		seven = (Button) findViewById(R.id.button_seven);
		eight = (Button) findViewById(R.id.button_eight);
		nine = (Button) findViewById(R.id.button_nine);
		zero = (Button) findViewById(R.id.button_zero);
		dian = (Button) findViewById(R.id.button_dian);
		btn_back = (Button) findViewById(R.id.btn_back);
		twozero = (Button) findViewById(R.id.button_twozero);
		delect = findViewById(R.id.main_delect);
		ac = findViewById(R.id.main_ac);
		payee = findViewById(R.id.main_t1_skan);
		btn_shoukuanjl = (Button) findViewById(R.id.btn_shoukuanjl);
		btn_money = (Button) findViewById(R.id.btn_money);
		btn_shoukuanjl.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		dian.setOnClickListener(this);
		twozero.setOnClickListener(this);

		delect.setOnClickListener(this);
		ac.setOnClickListener(this);
		payee.setOnClickListener(this);
		btn_money.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		// 查询商户费率
		String merId = sp.getString("merId", "");
		// Starts on every creation; an empty merId is sent if none is stored. The result both
		// fills itemArr and preselects gateId and liqType.
		QueryMerFeeInfoTask queryMerFeeRateTask = new QueryMerFeeInfoTask();
		queryMerFeeRateTask.execute(merId);
	}

	// 添加输入数据用的按钮事件
	private void addNum(String addNum) {
		// The limit counts the dot as well as digits. With "123456789" shown, "00" gives 11
		// characters and is rejected, while "0" gives exactly 10 and is accepted.
		if (tempnum.length() + addNum.length() > 10) {
			Toast.makeText(collectionActivity, "金额不可大于10位！", Toast.LENGTH_SHORT).show();
		} else {
			// Keys are appended as typed, including a second dot or leading zeros; the format is
			// only checked when paying, through CommUtil.isNumberCanWithDot.
			tempnum += addNum;
			setMyShowValue(tempnum);
		}

	}

	// AC 键清空
	private void clear() {
		// Resets both the working string and the field, so the next key starts a new amount.
		tempnum = "";
		setMyShowValue("");
	}

	// Called from the channel row click. It reads the text field rather than tempnum, rejects
	// empty or zero-like amounts, and starts NorRecvTask with the formatted amount.
	public void setPrice() {
		String showValue = editText.getText().toString();
		if (showValue != null && !"".equals(showValue)) {
			// Only these exact spellings count as zero. The watcher keeps at most two decimals, so
			// a longer form such as "0.000" cannot appear in the field.
			if (showValue.equals("0") || showValue.equals("00")
					|| showValue.equals("0.") || showValue.equals("0.0")
					|| showValue.equals("0.00")) {
				Toast.makeText(collectionActivity, "输入金额不能为0！", Toast.LENGTH_SHORT).show();
			} else {
				if (CommUtil.isNumberCanWithDot(showValue)) {
					// The formatted value, not the typed text, is sent as transAmt.
					showValue = CommUtil.getCurrencyFormt(showValue);
					NorRecvTask norRecvTask = new NorRecvTask();
					// Order must match the indexes read in NorRecvTask.doInBackground: amount,
					// remark, liqType, card type "X", receivablesi, longitude, latitude, gateId.
					String[] paras = new String[] { showValue, ordRemark,
							liqType, "X", receivablesi,
							String.valueOf(longitude),
							String.valueOf(latitude), gateId };
					norRecvTask.execute(paras);
				} else {
					Toast.makeText(collectionActivity, "收银金额不是标准的金额格式！",
							Toast.LENGTH_SHORT).show();
					editText.setFocusable(true);
				}
			}

		} else {
			Toast.makeText(collectionActivity, "请输入收银金额！", Toast.LENGTH_SHORT).show();
			editText.setFocusable(true);
		}
	}

	// Builds a full-width bottom sheet listing itemArr. Choosing a row is the step that actually
	// starts the payment.
	private void dialog() {
		View inflate = LayoutInflater.from(collectionActivity).inflate(
				R.layout.dialog_collection_channel, null);
		dialog1 = new Dialog(collectionActivity, R.style.ActionSheetDialogStyle);
		dialog1.setContentView(inflate);
		
		Window dialogWindow = dialog1.getWindow();
		// Bottom gravity with MATCH_PARENT width and zero offsets makes the sheet span the bottom
		// edge of the screen.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		dialog1.show();
		ImageView delect = (ImageView) inflate.findViewById(R.id.share_delect);
		ListView listView = (ListView) inflate
				.findViewById(R.id.list_data_rate);
		delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		// Maps each row's keys onto the list item's text views. feeRateT0 holds the T0 rate on D+0
		// rows and the T1 rate on T+1 rows.
		SimpleAdapter sim = new SimpleAdapter(
				collectionActivity,
				itemArr,
				R.layout.list_item_rate,
				new String[] { "gateName", "liqType", "feeRateT0", "maxAmt" },
				new int[] { R.id.tv_pay_type, R.id.tv_t0_t1, R.id.tv_rate,
						R.id.tv_maxAmt });
		listView.setAdapter(sim);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each item is one of the HashMaps in itemArr. liqTypei carries the "T0"/"T1" code
				// that the server request expects.
				HashMap<String, Object> row = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				gateId = row.get("gateId").toString();
				liqType = row.get("liqTypei").toString();
				// gateId and liqType are read by setPrice, so they have to be assigned before this
				// call.
				setPrice();
				dialog1.dismiss();
			}

		});

	}

	// 删除
	private void singleDelete() {
		try {
			// On an empty string, substring(0, -1) throws StringIndexOutOfBoundsException; the
			// catch logs it, so delete on an empty amount changes nothing.
			tempnum = tempnum.substring(0, tempnum.length() - 1);// 得到数据一个一个的删除
			setMyShowValue(tempnum);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dddd", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception from a key handler is printed here, so a failed step does not close the
		// screen.
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.button_one:
				addNum("1");
				setIsOperationTrue();
				break;
			case R.id.button_four:
				addNum("4");
				setIsOperationTrue();
				break;
			case R.id.button_seven:
				addNum("7");
				setIsOperationTrue();
				break;
			case R.id.button_dian:
				addNum(".");
				setIsOperationTrue();
				break;
			case R.id.button_two:
				addNum("2");
				setIsOperationTrue();
				break;
			case R.id.button_five:
				addNum("5");
				setIsOperationTrue();
				break;
			case R.id.button_eight:
				addNum("8");
				setIsOperationTrue();
				break;
			case R.id.button_zero:
				addNum("0");
				setIsOperationTrue();
				break;
			case R.id.button_three:
				addNum("3");
				setIsOperationTrue();
				break;
			case R.id.button_six:
				addNum("6");
				setIsOperationTrue();
				break;
			case R.id.button_nine:
				addNum("9");
				setIsOperationTrue();
				break;

			case R.id.button_twozero:
				addNum("00");
				setIsOperationTrue();
				break;
			case R.id.main_delect:
				singleDelete();
				break;
			case R.id.main_ac:
				clear();
				break;
			case R.id.main_t1_skan:
				// Stores the formatted amount in the showValue field for the later intent. Only
				// "0" and "00" are rejected here; setPrice checks more zero forms after a channel
				// is picked.
				showValue = editText.getText().toString();
				if (showValue != null && !"".equals(showValue)) {
					if (showValue.equals("0") || showValue.equals("00")) {
						Toast.makeText(collectionActivity, "输入金额不能为0！", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (CommUtil.isNumberCanWithDot(showValue)) {
							showValue = CommUtil.getCurrencyFormt(showValue);
							// Only opens the channel sheet; no request is sent until a row is
							// chosen.
							dialog();
						} else {
							Toast.makeText(collectionActivity,
									"收银金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
							editText.setFocusable(true);
						}
					}

				} else {
					Toast.makeText(collectionActivity, "请输入收银金额！", Toast.LENGTH_SHORT).show();
					editText.setFocusable(true);
				}
				break;
			case R.id.btn_shoukuanjl:

				Intent intent2 = new Intent(collectionActivity, PayListActivity1.class);
				startActivity(intent2);

				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 当输入框内容改变时执行，同步显示金额并限制两位小数
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int count,
				int after) {
			// Runs during each setText, so the button briefly shows the untrimmed text before a
			// trim pass replaces it.
			btn_money.setText("￥ " + s);
			if (s.toString().contains(".")) {
				// Counts digits after the dot as length − 1 − dot index. For "12.345" that is 6 −
				// 1 − 2 = 3 > 2, so the text is cut to dot index + 3 = 5 characters, "12.34". The
				// inner setText fires this method again, and that pass finds two decimals and
				// stops.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					// Keeps tempnum in step with the trimmed text, so the next key appends to
					// "12.34" rather than to the longer value.
					tempnum = s.toString();
					editText.setText(s);
					editText.setSelection(s.length());
					Toast.makeText(collectionActivity, "您输入的价格保留两位小数！", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 第一个是"."则补"0"
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 商户收银操作
	 **/
	class NorRecvTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... paras) {
			// Merchant, login and session values come from preferences; a missing key is sent as
			// an empty string.
			String merId = sp.getString("merId", "");
			String loginId = sp.getString("loginId", "");
			String sessionId = sp.getString("sessionId", "");
			String respCode;
			String respDesc;
			HashMap<String, String> returnMap = new HashMap<String, String>();
			// 第一步执行收银
			try {
				String credNo = CommUtil.getTime();// 用户订单号
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", merId);
				map.put("loginId", loginId);// 登录ID
				map.put("credNo", credNo);
				map.put("sessionId", sessionId);// 设备登录标识
				map.put("transAmt", paras[0]);// 交易金额
				map.put("ordRemark", paras[1]);// 付款用途
				map.put("liqType", paras[2]);// T0 or T1
				map.put("cardType", paras[3]);// X
				map.put("receivablesi", paras[4]);
				map.put("longitude", paras[5]);// 当前位置经度
				map.put("latitude", paras[6]);// 当前位置纬度
				map.put("gateId", paras[7]);
				// Device model string reported by the platform.
				map.put("clientModel", Build.MODEL);// 设备型号
				String url_single = Constants.server_host
						+ Constants.server_createpay_url;
				String responseStr = HttpRequest.getResponse(url_single, map);
				// Response "999999" is treated as a network failure and mapped to respCode "999"
				// without parsing.
				if ("999999".equals(responseStr)) {// 网络异常
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
					return returnMap;
				}
				JSONTokener jsonParser = new JSONTokener(responseStr);
				// The cast assumes the body is a JSON object. Any other shape, or a missing
				// respCode or respDesc, throws and becomes respCode "998".
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);
				// Success fields are read only for "000". If any of them is absent, the catch
				// turns the whole result into "998".
				if (respCode.equals("000")) {
					String transSeqId = jsonObj.getString("transSeqId");// 返回的交易流水
					String credNoReturn = jsonObj.getString("credNo");// 返回的用户订单号
					String transAmt = jsonObj.getString("transAmt");// 返回交易金额
					String transFee = jsonObj.getString("transFee");// 返回交易费用
					returnMap.put("transSeqId", transSeqId);
					returnMap.put("credNo", credNoReturn);
					returnMap.put("transAmt", transAmt);
					returnMap.put("transFee", transFee);
				} else {
					return returnMap;// 收银失败返回错误信息
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
				return returnMap;
			}

			// 第二步获取二维码
			try {
				// Uses transSeqId and credNo from step one. If this call fails, those fields stay
				// in the map, but onPostExecute only reads them when respCode is "000".
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("merId", merId);
				map1.put("transSeqId", returnMap.get("transSeqId"));
				map1.put("credNo", returnMap.get("credNo"));
				String url_single1 = Constants.server_host
						+ Constants.server_doQrCode_url;
				String responseStr1 = HttpRequest
						.getResponse(url_single1, map1);
				if ("999999".equals(responseStr1)) {// 网络异常
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "请检查网络是否正常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr1);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					respCode = jsonObj.getString("respCode");
					respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					if (respCode.equals("000")) {
						String qrCodeUrl = jsonObj.getString("qrCodeUrl");// 二维码
						String codeUrl = jsonObj.getString("codeUrl");// 二维码url
						returnMap.put("qrCodeUrl", qrCodeUrl);
						returnMap.put("codeUrl", codeUrl);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// Runs on the UI thread. Any respCode other than "000" just shows respDesc as a toast.
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			if (!"000".equals(respCode)) {
				Toast.makeText(collectionActivity, respDesc, Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Stores the step-one results under sms_recv_ keys; commit writes them
					// synchronously before the next screen opens.
					Editor editor = sp.edit();
					editor.putString("sms_recv_transSeqId",
							result.get("transSeqId"));
					editor.putString("sms_recv_credNo",
							result.get("credNo"));
					editor.putString("sms_recv_transAmt",
							result.get("transAmt"));
					editor.putString("sms_recv_transFee",
							result.get("transFee"));
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String merId = sp.getString("merId", "");
				String transSeqId = result.get("transSeqId");
				String credNo = result.get("credNo");
				String codeUrl = result.get("codeUrl");
				try {
					Intent intent = null;
					// Without codeUrl, the dopay web page opens. With codeUrl, a gateId containing
					// one of the listed substrings opens WeChatActivity on the QR image url;
					// otherwise the dopay page opens. A null gateId throws here and the catch
					// opens nothing.
					if (TextUtils.isEmpty(codeUrl)) {
						// Parameters are joined into the url as raw strings, with no encoding.
						url = Constants.server_host + Constants.server_dopay_url
								+ "?merId=" + merId + "&transSeqId=" + transSeqId
								+ "&credNo=" + credNo + "&paySrc=nor";
						 intent = new Intent(collectionActivity,
									WebViewMoreActivity.class);
						
					} else if (gateId.contains("alipay")
							|| gateId.contains("ryfpaywx")
							|| gateId.contains("swiftwx")
							|| gateId.contains("weixin")
							|| gateId.contains("eciticwx")) {
						url = Constants.server_host + Constants.server_doQrCode_url
								+ "?merId=" + merId + "&transSeqId=" + transSeqId
								+ "&credNo=" + credNo + "&model=images";
						 intent = new Intent(collectionActivity,
								WeChatActivity.class);
						
					} else {
						url = Constants.server_host + Constants.server_dopay_url
								+ "?merId=" + merId + "&transSeqId=" + transSeqId
								+ "&credNo=" + credNo + "&paySrc=nor";
						 intent = new Intent(collectionActivity,
									WebViewMoreActivity.class);
						
					}
					// showValue is the field set in the pay-view branch of onClick, not the local
					// value formatted in setPrice.
					intent.putExtra("showValue", showValue);
					intent.putExtra("codeurl", codeUrl);
					intent.putExtra("gateId", gateId);
					// The extra key is spelled "falg" and must match whatever the receiving screen
					// reads.
					intent.putExtra("falg", "3");// 3，普通的通过收银台
					intent.putExtra("url", url);
					collectionActivity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 查询商户费率
	class QueryMerFeeInfoTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				String respCode;
				String respDesc;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				String url_single = Constants.server_host
						+ Constants.server_queryMerFeeInfo_url;
				String responseStr = HttpRequest.getResponse(url_single, map);
				if ("999999".equals(responseStr)) {// 网络异常
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");

				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					respCode = jsonObj.getString("respCode");
					respDesc = jsonObj.getString("respDesc");
					// Becomes the length of the server's channel array, not the number of rows
					// kept in itemArr; it stays 0 when respCode is not "000" or totalNum is 0.
					int recordSum = 0;
					if (respCode.equals("000")) {
						// totalNum must parse as an int, or NumberFormatException sends the result
						// to "998". Only a positive count reads merFeeInfo.
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));
						if (totalNum > 0) {
							JSONArray tempArray = jsonObj
									.getJSONArray("merFeeInfo");
							HashMap<String, String> dataMap;
							// Each channel yields a D+0/T0 row priced with feeRateT0 and a T+1/T1
							// row priced with feeRateT1. A row is kept only when its stat field is
							// "Y"; for example, t0Stat "Y" with t1Stat "N" keeps only the D+0 row.
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject tempObj = tempArray.getJSONObject(i);
								recordSum = tempArray.length();
								dataMap = new HashMap<String, String>();
								dataMap.put("gateId", tempObj.getString("gateId"));
								dataMap.put("liqType", "D+0");
								dataMap.put("liqTypei", "T0");
								dataMap.put("t0Stat", tempObj.getString("t0Stat"));
								dataMap.put("gateName",
										tempObj.getString("gateName"));
								dataMap.put("feeRateT0",
										tempObj.getString("feeRateT0") + "%");
								dataMap.put("maxAmt",
										tempObj.getString("maxAmt"));
								HashMap<String, String> dataMap2 = new HashMap<String, String>();
								dataMap2.put("gateId", tempObj.getString("gateId"));
								dataMap2.put("liqType", "T+1");
								dataMap2.put("liqTypei", "T1");
								dataMap.put("t0Stat", tempObj.getString("t1Stat"));
								dataMap2.put("gateName",
										tempObj.getString("gateName"));
								dataMap2.put("feeRateT0",
										tempObj.getString("feeRateT1") + "%");
								dataMap2.put("maxAmt",
										tempObj.getString("maxAmt"));
								 String t0Stat = tempObj.getString("t0Stat");
								 String t1Stat = tempObj.getString("t1Stat");
								 if ("Y".equals(t0Stat)){
								 itemArr.add(dataMap);
								 }
								 if ("Y".equals(t1Stat)){
								 itemArr.add(dataMap2);
								 }
							}
							// 移除 zlnfc 通道，每次移除后从头重新检查
							for(int i = 0;i<itemArr.size();i++){
		
								HashMap<String, String> data = itemArr.get(i);
								String gateId = data.get("gateId");
								if (gateId!= null && gateId.equals("zlnfc")) {									
									itemArr.remove(i);
									i=-1;
								} 
							}

						}
					}
					// Sent on both success and server error, so onPostExecute always has a
					// respCode to branch on.
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("recordSum", String.valueOf(recordSum));
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
			}

			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");

			// Hides the loading dialog before branching, so it does not stay up over LoginAct. A
			// respCode of "008" opens LoginAct.
			dialog.hide();
			if ("008".equals(respCode)) {
				Intent intent00 = new Intent(collectionActivity, LoginAct.class);
				startActivity(intent00);
			} else if ("000".equals(respCode)) {
				try {
					Editor editor = sp.edit();
					editor.putString("gateId", result.get("gateId"));
					editor.putString("gateName", result.get("gateName"));
					editor.commit();
					// Preselects the first remaining row as the default channel. If itemArr is
					// empty, get(0) throws and the catch leaves gateId and liqType unset.
					HashMap<String, String> dataMap = itemArr.get(0);
					gateId = dataMap.get("gateId").toString();
					liqType = dataMap.get("liqTypei").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
