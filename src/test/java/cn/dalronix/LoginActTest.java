/*
 * Checks login against the seeded server. A good login starts home and stores the merchant profile
 * in preferences. Empty fields and a wrong password are refused with toasts. A routing failure
 * becomes network-error toasts, both on login and on a screen that makes a request on start.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;

import cn.dalronix.http.HttpRequest;

public class LoginActTest extends AppTest {

    @Test
    public void seededMerchantLogsInAndOpensHome() {
        Intent main = login();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The authentication status reaches home both as an extra and in preferences; HomeTest's
        // tile checks depend on this "S".
        assertEquals("S", main.getStringExtra("isAuthentication"));
        assertEquals("100001", prefs().getString("merId", null));
        assertEquals("13800000001", prefs().getString("loginId", null));
        assertEquals("张记便利店", prefs().getString("merName", null));
        assertEquals("B", prefs().getString("merType", null));
        assertEquals("铜牌会员", prefs().getString("merTypeName", null));
        assertEquals("S", prefs().getString("isAuthentication", null));
        // The session id is only checked for presence, since its value is not fixed.
        assertTrue(prefs().getString("sessionId", "").length() > 0);
    }

    @Test
    public void emptyFieldsAndWrongPasswordToast() {
        LoginAct login = start(LoginAct.class);
        // Checks run in order: user name first, then password, then the server's answer.
        click(login, R.id.login_btn_login);
        assertEquals("请输入用户名", toast());
        ((EditText) login.findViewById(R.id.login_edit_user_name)).setText("13800000001");
        click(login, R.id.login_btn_login);
        assertEquals("请输入密码", toast());
        ((EditText) login.findViewById(R.id.login_edit_user_pwd)).setText("654321");
        click(login, R.id.login_btn_login);
        assertEquals("登录账号或密码错误", toast());
        assertNull(next(login));
        // A refused login stores no merId.
        assertNull(prefs().getString("merId", null));
    }

    @Test
    public void networkFailureToastsOnLoginAndScreens() {
        // 经一个无人监听的本机端口转发，所有请求失败，getResponse 返回 "999999"
        HttpRequest.httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
        try {
            LoginAct login = start(LoginAct.class);
            ((EditText) login.findViewById(R.id.login_edit_user_name)).setText("13800000001");
            ((EditText) login.findViewById(R.id.login_edit_user_pwd)).setText("123456");
            click(login, R.id.login_btn_login);
            assertEquals("网络异常，请检查网络", toast());
            assertNull(next(login));
            // This screen makes a request on start, so the same failure shows its own shorter
            // network toast.
            start(MyCertificationActivity.class);
            assertEquals("网络异常", toast());
        } finally {
            // httpClient is a static field, so the proxy is removed in finally; that keeps it from
            // outliving this test even when an assertion fails.
            HttpRequest.httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }
}
