/*
 * Drives the account screens through Robolectric: the certification screen, the account info
 * screen reached from two tabs, and the settlement info screen. Most tests log in through
 * AppTest.login(), click their way in, and start each next activity from the recorded intent, then
 * check the text shown and what the back buttons do.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * Returns the view's current text as a plain string; the id must belong to a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void certificationShowsTheSettlementCardGrouped() {
        MainActivity home = start(MainActivity.class, login());
        click(home, R.id.jsk_layout);
        // Clicking only records the intent, so the test takes it with next() and starts the
        // certification screen itself.
        MyCertificationActivity c = start(MyCertificationActivity.class, next(home));
        assertEquals("张记便利店", text(c, R.id.tv_renzheng_name));
        // Card numbers are expected split into groups of four digits by hyphens.
        assertEquals("1101-0119-9001-0112-34", text(c, R.id.tv_renzheng_cardnum));
        assertEquals("中国工商银行", text(c, R.id.tv_yinhang_name));
        assertEquals("6222-0202-0011-2233-445", text(c, R.id.tv_yinhangkahao));
        assertEquals("6222-0202-0011-2233-445", text(c, R.id.tv_jiaocha_kahao));
        click(c, R.id.btn_back);
        assertTrue(c.isFinishing());
    }

    @Test
    public void certificationWithoutMerchantToastsLogInAgain() {
        // Started without logging in, so there is no merchant data; the screen shows a toast and
        // leaves the card field empty.
        MyCertificationActivity c = start(MyCertificationActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", text(c, R.id.tv_yinhangkahao));
    }

    @Test
    public void accountInfoShowsLoginAndMerchantValues() {
        MainActivity home = start(MainActivity.class, login());
        click(home, R.id.main_t3_layout);
        // img_feilv appears in more than one tab; here it is looked up inside the third fragment's
        // view so that this tab's copy gets the click.
        click(home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.img_feilv));
        assertEquals(AcctInfoActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.main_t2_layout);
        // The same id is clicked again after switching to the second tab; both routes must open
        // AcctInfoActivity.
        click(home, R.id.img_feilv);
        Intent tile = next(home);
        assertEquals(AcctInfoActivity.class.getName(), tile.getComponent().getClassName());
        AcctInfoActivity a = start(AcctInfoActivity.class, tile);
        assertEquals("13800000001", text(a, R.id.acct_info_text2));
        assertEquals("2023-03-15", text(a, R.id.acct_info_text4));
        // Only the date-time pattern is checked, not a fixed value.
        assertTrue(text(a, R.id.acct_info_text5).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("110101********1234", text(a, R.id.acct_info_text6));
        assertEquals("已认证", text(a, R.id.acct_info_text7));
        click(a, R.id.acct_info_btn_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void settlementInfoBackOpensHome() {
        LiqInfoActivity l = row(start(MainActivity.class, login()), "结算信息", LiqInfoActivity.class);
        click(l, R.id.liq1_btn_back);
        // The back button here is expected to start MainActivity, unlike the other screens' back
        // buttons, which only finish.
        assertEquals(MainActivity.class.getName(), next(l).getComponent().getClassName());
    }
}
