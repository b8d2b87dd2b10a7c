package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class LoginActTest extends AppTest {

    @Test
    public void seededMerchantLogsInAndOpensHome() {
        Intent main = login();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("S", main.getStringExtra("isAuthentication"));
        assertEquals("100001", prefs().getString("merId", null));
        assertEquals("13800000001", prefs().getString("loginId", null));
        assertEquals("张记便利店", prefs().getString("merName", null));
        assertTrue(prefs().getString("sessionId", "").length() > 0);
    }

    @Test
    public void emptyFieldsAndWrongPasswordToast() {
        LoginAct login = start(LoginAct.class);
        click(login, R.id.login_btn_login);
        assertEquals("请输入用户名", toast());
        ((EditText) login.findViewById(R.id.login_edit_user_name)).setText("13800000001");
        click(login, R.id.login_btn_login);
        assertEquals("请输入密码", toast());
        ((EditText) login.findViewById(R.id.login_edit_user_pwd)).setText("654321");
        click(login, R.id.login_btn_login);
        assertEquals("登录账号或密码错误", toast());
        assertNull(next(login));
        assertNull(prefs().getString("merId", null));
    }
}
