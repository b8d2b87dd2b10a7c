/*
 * Checks the payment pages reached from the collection screen. Intents come from
 * CollectionActivityTest.pay, which takes a channel index and keypad keys; keys EIGHT, DOT, EIGHT
 * give the amount shown as 8.80. The QR payment page shows the server's code image, amount,
 * channel icon and instructions, saves the code as a PNG, and shares it. Another channel index
 * turns the same page into one with a pay button that opens a scheme URL. A third index opens the
 * web page, which loads its url extra and carries the login session as a cookie.
 */
package cn.dalronix;

import static cn.dalronix.CollectionActivityTest.DOT;
import static cn.dalronix.CollectionActivityTest.EIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

import cn.dalronix.util.Constants;
import cn.dalronix.view.FlieUtils;

public class PaymentPagesTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the channel icon was inflated from, so it can be compared with
     * R.drawable ids.
     */
    private static int icon(android.app.Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_t1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void paymentCodeShowsServerQrAndSavesAndShares() {
        login();
        Intent qr = CollectionActivityTest.pay(this, 0, EIGHT, DOT, EIGHT);
        WeChatActivity w = start(WeChatActivity.class, qr);
        ImageView code = w.findViewById(R.id.iv_ewm);
        // The code image arrives asynchronously; up to 50 settle() rounds wait for a
        // BitmapDrawable, and the cast below fails if none appears.
        for (int i = 0; i < 50 && !(code.getDrawable() instanceof BitmapDrawable); i++) settle();
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(300, b.getWidth());
        assertEquals("8.80 元", text(w, R.id.tv_t2));
        assertEquals(R.drawable.img_wechat, icon(w));
        assertEquals("1.复制链接打开微信选择好友发送链接并点击即可付款", text(w, R.id.tv_con));
        click(w, R.id.btn_bc);
        assertEquals("图片保存成功，请在本地相册查看", toast());
        // The saved file is named after the merchant plus a fixed suffix and must not be empty.
        assertTrue(new File(FlieUtils.SAVE_REAL_PATH, "张记便利店收银二维码.png").length() > 0);
        Uri shot = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");// 相册插入的第一张
        // Registering an output stream for that URI lets the shared image be written through the
        // shadow content resolver.
        shadowOf(app().getContentResolver()).registerOutputStream(shot, new ByteArrayOutputStream());
        click(w, R.id.btn_fx);
        // The share goes through a chooser whose EXTRA_INTENT carries the target package, image
        // type and stream URI.
        Intent share = next(w).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("image/*", share.getType());
        assertEquals(shot, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Channel index 2 with a single key switches the same activity to the other icon and a pay
        // button.
        Intent ali = CollectionActivityTest.pay(this, 2, EIGHT);
        w = start(WeChatActivity.class, ali);
        assertEquals(R.drawable.img_zfb, icon(w));
        assertEquals("点击付款", ((Button) w.findViewById(R.id.btn_fk)).getText().toString());
        click(w, R.id.btn_fk);
        // The intent's codeurl extra is appended to the fixed scheme URL as is.
        assertEquals("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + ali.getStringExtra("codeurl"),
                next(w).getDataString());
    }

    @Test
    public void webPageLoadsUrlAndCarriesSession() {
        MainActivity home = start(MainActivity.class, login());
        Intent pay = CollectionActivityTest.pay(this, 4, EIGHT);
        WebViewMoreActivity web = start(WebViewMoreActivity.class, pay);
        // Channel index 4 opens the web page, which loads exactly the intent's url extra.
        assertEquals(pay.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("收银", text(web, R.id.web_title));
        assertNull(next(web));// codeurl 为空，不跳支付宝

        // The sign-up page is reached through the home screen's "更多" row.
        MoreActivity more = row(home, "更多", MoreActivity.class);
        click(more, R.id.mendianrz_layout);
        web = start(WebViewMoreActivity.class, next(more));
        assertEquals("商家入驻", text(web, R.id.web_title));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith(Constants.server_host + "/extSysLogin?agentId=1001&merId=100001"));
        // The web view gets the login as a JSESSIONID cookie equal to the stored sessionId
        // preference.
        assertEquals("JSESSIONID=" + prefs().getString("sessionId", null),
                CookieManager.getInstance().getCookie(Constants.server_host));
    }
}
