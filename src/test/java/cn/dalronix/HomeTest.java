/*
 * Exercises the home screen after a seeded login: the message and reward lines, the balances and
 * merchant type it saves to preferences, the tiles on the home and fourth tabs and the screens
 * they start, the service-line dialog, a reload for an unknown merchant, and the fee dialog shown
 * to the second seeded account.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.dalronix.entity.EvenbusMsg;
import cn.dalronix.util.Constants;
import cn.dalronix.view.CustomDialog;
import de.greenrobot.event.EventBus;

public class HomeTest extends AppTest {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String opened(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void homeTabShowsMerchantAndTilesOpenScreens() {
        MainActivity a = start(MainActivity.class, login());
        assertEquals("您昨日的收款已结算到账，请注意查收。", text(a.findViewById(R.id.show_message)));
        // The reward text is the second child of the mv_todayReward group.
        assertEquals("历史奖励：2.40元", text(((ViewGroup) a.findViewById(R.id.mv_todayReward)).getChildAt(1)));
        // The balances are read back from preferences, so they must already be stored once start
        // returns.
        assertEquals("1200.50", prefs().getString("PAY0_avlBal", null));
        assertEquals("86.40", prefs().getString("RATE_acctBal", null));
        assertEquals("320.00", prefs().getString("JF00_acctBal", null));
        assertEquals("B", prefs().getString("merType", null));
        // For this account the latest dialog, if there is one, must not be a CustomDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // the status saved at login: "S" swaps real-name for the settlement card from the first load
        assertEquals(View.GONE, a.findViewById(R.id.smrz_layout).getVisibility());
        // With the real-name tile hidden, the settlement-card tile opens MyCertificationActivity.
        click(a, R.id.jsk_layout);
        assertEquals(MyCertificationActivity.class.getName(), opened(next(a)));
        click(a, R.id.kuanjiesk_layout);
        assertEquals(CollectionActivity.class.getName(), opened(next(a)));
    }

    @Test
    public void fourthTabHoldsOneRowPerScreen() {
        MainActivity a = start(MainActivity.class, login());
        click(a, R.id.main_t4_layout);
        // The scroll view's single child holds the rows, one TextView each; their texts in order
        // spell the menu.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.main_t4_sv)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) titles.append(text(rows.getChildAt(i))).append(' ');
        assertEquals("我的商户 会员等级 会员升级 精品代理 固定收款码 结算信息 更多 ", titles.toString());
        // Fragment index 3 belongs to the fourth tab and must be visible after the tab click.
        assertTrue(a.getSupportFragmentManager().getFragments().get(3).isVisible());
    }

    @Test
    public void pagerTilesOpenScreensAndServiceDialDials() {
        MainActivity a = start(MainActivity.class, login());
        click(a, R.id.qianbaohz_layout);
        assertEquals(MyToZhuanZhangActivity.class.getName(), opened(next(a)));
        click(a, R.id.xykbl_layout);
        // The external-system link carries the agent and merchant ids of the logged-in account.
        assertEquals(Constants.server_host + "/extSysLogin?agentId=1001&merId=100001&extSysId=0035",
                next(a).getStringExtra("url"));
        click(a, R.id.jifen_layout);
        assertEquals(EarningPowerAcitivty.class.getName(), opened(next(a)));
        click(a, R.id.kefu_layout);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("4000-0000-00", text(d.findViewById(R.id.message)));
        // In this dialog the negative button is the one that dials.
        click(d.findViewById(R.id.negativeButton));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-0000-00", dial.getDataString());
    }

    @Test
    public void unknownMerchantOnReloadSendsToLogin() {
        MainActivity a = start(MainActivity.class, login());
        // Nothing has been started yet, so the intent checked at the end can only come from the
        // reload.
        assertNull(next(a));
        // Swaps the saved merId for one the server does not know, then posts the event that makes
        // the screen reload.
        prefs().edit().putString("merId", "100009").commit();
        EventBus.getDefault().post(new EvenbusMsg("0"));
        settle();
        assertEquals(LoginAct.class.getName(), opened(next(a)));
    }

    @Test
    public void firstTransMerchantPaysMembershipFee() {
        // Logging in with the second seeded phone gives merchant 100002, as the fee URL below
        // confirms.
        MainActivity a = start(MainActivity.class, login("13800000002"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请缴纳会员费99.0元整", text(d.findViewById(R.id.message)));
        // The positive button opens the fee payment as a web page for that merchant.
        click(d.findViewById(R.id.positiveButton));
        Intent fee = next(a);
        assertEquals(WebViewMoreActivity.class.getName(), opened(fee));
        assertTrue(fee.getStringExtra("url").startsWith(Constants.server_host + "/dopay?merId=100002&transSeqId="));
        assertEquals("会员费", fee.getStringExtra("title"));
    }
}
