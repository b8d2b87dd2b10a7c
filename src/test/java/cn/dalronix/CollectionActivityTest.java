/*
 * Drives the cashier screen. Digit keys build an amount string, the collect button validates it
 * and opens a dialog listing payment channels, and tapping a row opens either a QR screen or a web
 * pay page, with the amount and fee saved to preferences. keys, pick and pay are static so other
 * test classes can replay the same sequence. pay starts a fresh screen on each call and returns
 * whatever intent the chosen row opened.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.dalronix.util.Constants;

public class CollectionActivityTest extends AppTest {
    /**
     * Keypad button ids; DOT is the decimal-point key.
     */
    static final int ONE = R.id.button_one, TWO = R.id.button_two, FIVE = R.id.button_five, DOT = R.id.button_dian,
            ZERO = R.id.button_zero, EIGHT = R.id.button_eight;

    private static String shown(CollectionActivity c) {
        return ((EditText) c.findViewById(R.id.ed_number)).getText().toString();
    }

    static void keys(AppTest t, CollectionActivity c, int... ids) {
        for (int id : ids) t.click(c, id);
    }

    /** Presses the collect button and picks a row of the channel sheet. */
    static void pick(AppTest t, CollectionActivity c, int row) {
        t.click(c, R.id.main_t1_skan);
        // Reads the channel list from the latest dialog, so pick relies on the collect click
        // having opened the channel dialog.
        ListView rates = ShadowDialog.getLatestDialog().findViewById(R.id.list_data_rate);
        // Clicks the row with no view, passing the row number as both position and id.
        rates.performItemClick(null, row, row);
        t.settle();
    }

    /** The cashier as a logged-in merchant uses it: amount keys, then channel row; returns the screen it opened. */
    static Intent pay(AppTest t, int row, int... ids) {
        CollectionActivity c = t.start(CollectionActivity.class);
        keys(t, c, ids);
        pick(t, c, row);
        return next(c);
    }

    @Test
    public void amountAndChannelOpenPaymentCodeOrPayPage() {
        login();
        CollectionActivity c = start(CollectionActivity.class);
        keys(this, c, ONE, TWO, DOT, FIVE);
        click(c, R.id.main_t1_skan);
        ListView rates = ShadowDialog.getLatestDialog().findViewById(R.id.list_data_rate);
        assertEquals(6, rates.getCount());// zlnfc 不显示
        Map<?, ?> first = (Map<?, ?>) rates.getItemAtPosition(0);
        assertEquals("微信扫码 D+0 0.38% 5000.00", first.get("gateName") + " " + first.get("liqType") + " "
                + first.get("feeRateT0") + " " + first.get("maxAmt"));
        assertEquals("快捷支付", ((Map<?, ?>) rates.getItemAtPosition(5)).get("gateName"));
        rates.performItemClick(null, 0, 0);
        settle();
        Intent qr = next(c);
        assertEquals(WeChatActivity.class.getName(), qr.getComponent().getClassName());
        // Keys 1, 2, ., 5 type 12.5, which is passed on formatted to two decimals as 12.50.
        assertEquals("12.50", qr.getStringExtra("showValue"));
        assertEquals("weixinqr", qr.getStringExtra("gateId"));
        assertEquals("3", qr.getStringExtra("falg"));
        String url = qr.getStringExtra("url");
        assertTrue(url, url.startsWith(Constants.server_host + "/doQrCode?merId=100001&transSeqId="));
        assertTrue(url, url.endsWith("&model=images"));
        assertTrue(qr.getStringExtra("codeurl").startsWith(Constants.server_host + "/dopay?"));
        assertEquals("12.50", prefs().getString("sms_recv_transAmt", null));
        // 12.50 at the first row's 0.38% is 0.0475, and the fee is saved as 0.05.
        assertEquals("0.05", prefs().getString("sms_recv_transFee", null));

        // Row 4 is a web-pay channel: it opens the web page with a dopay URL and an empty codeurl
        // instead of a QR image.
        pick(this, c, 4);
        Intent web = next(c);
        assertEquals(WebViewMoreActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").matches(
                "\\Q" + Constants.server_host + "/dopay?merId=100001&transSeqId=\\E\\d+&credNo=\\d+&paySrc=nor"));
        assertEquals("", web.getStringExtra("codeurl"));

        click(c, R.id.btn_shoukuanjl);
        assertEquals(PayListActivity1.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void keypadLimits() {
        CollectionActivity c = start(CollectionActivity.class);
        for (int i = 0; i < 10; i++) click(c, ONE);
        assertEquals("1111111111", shown(c));
        // The eleventh digit is refused with a toast, and the display is left unchanged.
        click(c, TWO);
        assertEquals("金额不可大于10位！", toast());
        assertEquals("1111111111", shown(c));
        click(c, R.id.main_ac);
        assertEquals("", shown(c));
        // The third decimal digit is dropped: typing 1.255 leaves 1.25, and a toast reports the
        // two-place limit.
        keys(this, c, ONE, DOT, TWO, FIVE, FIVE);
        assertEquals("1.25", shown(c));
        assertEquals("您输入的价格保留两位小数！", toast());
        // The money button mirrors the display with a currency prefix.
        assertEquals("￥ 1.25", ((Button) c.findViewById(R.id.btn_money)).getText().toString());
        click(c, R.id.main_ac);
        // A leading decimal point is shown with a 0 before it.
        click(c, DOT);
        assertEquals("0.", shown(c));
        click(c, R.id.main_ac);
        // The two-zero key must append two characters: 1 becomes 100, and one delete leaves 10.
        keys(this, c, ONE, R.id.button_twozero, R.id.main_delect);
        assertEquals("10", shown(c));
        // Three deletes on the two-character 10 empty it; the extra delete on an empty display
        // leaves it empty.
        keys(this, c, R.id.main_delect, R.id.main_delect, R.id.main_delect);
        assertEquals("", shown(c));
    }

    @Test
    public void amountChecksToast() {
        login();
        CollectionActivity c = start(CollectionActivity.class);
        click(c, R.id.main_t1_skan);
        // With nothing typed, the collect button stops before any channel dialog opens.
        assertEquals("请输入收银金额！", toast());
        keys(this, c, ZERO, DOT, ZERO);
        pick(this, c, 0);// "0.0" 选通道后才拦下
        assertEquals("输入金额不能为0！", toast());
        click(c, R.id.main_ac);
        // A double dot fails the amount format check at the collect button.
        keys(this, c, ONE, DOT, DOT, TWO);
        click(c, R.id.main_t1_skan);
        assertEquals("收银金额不是标准的金额格式！", toast());
        click(c, R.id.main_ac);
        // 00 is caught as zero at the collect button itself.
        keys(this, c, ZERO, ZERO);
        click(c, R.id.main_t1_skan);
        assertEquals("输入金额不能为0！", toast());
        click(c, R.id.main_ac);
        keys(this, c, FIVE, ZERO, ZERO, ONE);
        pick(this, c, 0);
        // 5001 exceeds the first channel's 5000.00 single-payment limit; that limit is only
        // checked once the channel is chosen.
        assertEquals("超过单笔限额5000.00元", toast());
        assertNull(next(c));
        // None of the refused amounts may have been saved to preferences.
        assertFalse(prefs().contains("sms_recv_transAmt"));
    }

    @Test
    public void refusedMerchantGoesToLoginWithNoChannels() {
        CollectionActivity c = start(CollectionActivity.class);
        assertEquals(LoginAct.class.getName(), next(c).getComponent().getClassName());
        click(c, ONE);
        click(c, R.id.main_t1_skan);
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_data_rate)).getCount());
    }
}
