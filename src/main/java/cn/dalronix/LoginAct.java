/*
 * Login screen: checks the two text fields, posts them to the login endpoint on a background task,
 * and on success stores the session fields in the shared preferences and opens MainActivity.
 * LoginTask is an inner class, so it uses the activity's inherited dialog and sp directly. Every
 * failure, network or parsing, becomes a respCode/respDesc pair, so onPostExecute has one error
 * path.
 */
package cn.dalronix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginAct extends BaseActivity implements View.OnClickListener {

	private EditText editUserName, editUserPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		editUserName = (EditText) findViewById(R.id.login_edit_user_name);
		editUserPwd = (EditText) findViewById(R.id.login_edit_user_pwd);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the user name is trimmed; the password is sent exactly as typed, spaces included.
		String loginId = editUserName.getText().toString().trim();
		String loginPwd = editUserPwd.getText().toString();
		// The checks run in order, so with both fields empty only the user-name toast appears and
		// nothing is sent.
		if ("".equals(loginId)) {
			showToast("请输入用户名");
		} else if ("".equals(loginPwd)) {
			showToast("请输入密码");
		} else {
			new LoginTask().execute(loginId, loginPwd);
		}
	}

	class LoginTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("登录中...");
			dialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Starts as an empty object so the catch block has something to fill when the request
			// or the parsing throws.
			JSONObject result = new JSONObject();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("loginId", params[0]);
				map.put("loginPwd", params[1]);
				String response = HttpRequest.getResponse(Constants.server_host + Constants.server_login_url, map);
				// HttpRequest returns "999999" for a non-200 status or a transport error; it is
				// mapped to local code "999" instead of being parsed as JSON.
				if ("999999".equals(response)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常，请检查网络");
				} else {
					result = JSON.parseObject(response);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Local code "998" marks an exception in this method, for example a reply that is
				// not a JSON object.
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			dialog.dismiss();
			// Anything but "000", including a missing respCode, counts as failure: only respDesc
			// is shown and the screen stays open.
			if (!"000".equals(result.getString("respCode"))) {
				showToast(result.getString("respDesc"));
				return;
			}
			// 保存登录信息
			sp.edit().putString("merId", result.getString("merId"))
					.putString("loginId", result.getString("loginId"))
					.putString("sessionId", result.getString("sessionId"))
					.putString("merName", result.getString("merName"))
					.putString("lastLoginDate", result.getString("lastLoginDate"))
					.putString("merType", result.getString("merType"))
					.putString("merTypeName", result.getString("merTypeName"))
					.putString("isAuthentication", result.getString("isAuthentication")).commit();
			// isAuthentication is saved above and also passed to MainActivity as an extra.
			Intent intent = new Intent(LoginAct.this, MainActivity.class);
			intent.putExtra("isAuthentication", result.getString("isAuthentication"));
			startActivity(intent);
			// finish removes the login screen, so Back from the main screen does not return here.
			finish();
		}
	}
}
