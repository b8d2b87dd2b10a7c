/*
 * Checks the upgrade, member upgrade, agent upgrade and member level screens. The tests cover
 * which tiles and stars show for each merchant type, the payment URL and amount each tile opens,
 * the promotion share sheet, and that a failed query still lets the registration link be shared.
 * open() clicks a view and returns the next started intent, which is null when the click only
 * shows a toast; url() reads that intent's url extra. The account that logs in sets the merchant
 * type: 13800000004 stores type C.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.dalronix.http.HttpRequest;

public class UpgradeTest extends AppTest {
    /**
     * Prefix of every upgrade payment link; merchant id, amount, gate, remark and app id follow.
     */
    private static final String UP = "http://127.0.0.1:18765/doMerUpgrade?merId=";

    @Test
    public void upgradeTilesPricesAndShareSheet() {
        start(MainActivity.class, login());
        UpgradeActivity a = start(UpgradeActivity.class);
        assertEquals("1人", ((TextView) a.findViewById(R.id.textView2)).getText().toString());
        // Opening the screen stores the amount 100 in preferences.
        assertEquals("100", prefs().getString("transAmt", null));
        // For the default merchant, the lower tile is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.sjdashi_layout).getVisibility());
        Intent pay = open(a, R.id.sjzongshi_layout);
        assertEquals(WebViewMoreActivity.class.getName(), pay.getComponent().getClassName());
        // The tile's price 295.00 appears both as transAmt in the URL and as showValue, with
        // remark jzfqb_bc.
        assertEquals(UP + "100001&transAmt=295.00&gateId=reapalx&upgradeRemark=jzfqb_bc&appId=dalronix", pay.getStringExtra("url"));
        assertEquals("295.00", pay.getStringExtra("showValue"));
        assertEquals("3", pay.getStringExtra("falg"));
        // The agent tile pays 2980.00 with remark jzfqb_p1.
        assertEquals(UP + "100001&transAmt=2980.00&gateId=reapalx&upgradeRemark=jzfqb_p1&appId=dalronix", url(a, R.id.dls_layout));
        click(a, R.id.main_tuiguangshengji);
        // The sheet stays open across clicks, so this one dialog reference serves the SMS, QR code
        // and share items.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.main_duanxin));
        Intent sms = next(a);
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("APP 下载注册地址http://127.0.0.1:18765/doReg?agentId=1001&mobile=13800000001"));
        click(sheet.findViewById(R.id.main_erweima));
        // The QR code item opens a page whose URL carries the agent, merchant and login ids.
        assertEquals("http://127.0.0.1:18765/createtgqrcode?agentId=1001&merId=100001&loginId=13800000001", next(a).getStringExtra("url"));
        click(sheet.findViewById(R.id.main_weixinfenxiang));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout));
        assertEquals("您的手机未安装微信，请安装……", toast());
    }

    @Test
    public void failedScoreQueryStillSharesRegistrationLink() {
        login();
        HttpRequest.httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
        try {
            UpgradeActivity a = start(UpgradeActivity.class);
            click(a, R.id.main_tuiguangshengji);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.main_duanxin));
            assertTrue(next(a).getStringExtra("sms_body").endsWith("注册地址http://127.0.0.1:18765/doReg?agentId=1001&mobile=13800000001"));
        } finally {
            // Removing the proxy in finally lets later tests reach the server directly even if an
            // assertion fails.
            HttpRequest.httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    @Test
    public void memberUpgradeBalancePricesAndRewards() {
        MemberUpgradeActivity a = row(start(MainActivity.class, login()), "会员升级", MemberUpgradeActivity.class);
        // The member upgrade screen stores the balance 500.00 under MER0_avlBal.
        assertEquals("500.00", prefs().getString("MER0_avlBal", null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_abh).getVisibility());
        // For this merchant, the jp tile starts nothing and only shows a toast.
        assertNull(open(a, R.id.jp_layout));
        assertEquals("您目前已经是铜牌会员", toast());
        Intent pay = open(a, R.id.zs_layout);
        assertEquals("会员升级", pay.getStringExtra("title"));
        // The zs tile pays 58.00 with remark db_bc.
        assertEquals(UP + "100001&transAmt=58.00&gateId=reapalx&upgradeRemark=db_bc&appId=dalronix", pay.getStringExtra("url"));
        assertEquals("58.00", pay.getStringExtra("showValue"));
        // The hhr tile pays 1680.00 with remark db_p1, the same link the agent upgrade screen
        // opens.
        assertEquals(UP + "100001&transAmt=1680.00&gateId=reapalx&upgradeRemark=db_p1&appId=dalronix", url(a, R.id.hhr_layout));
        assertEquals(RebateRecordActivity.class.getName(), open(a, R.id.btn_fenxiangjl).getComponent().getClassName());
    }

    @Test
    public void upgrade1680OpensPaymentAndCloses() {
        UpgradewyDLActivity a = row(start(MainActivity.class, login()), "精品代理", UpgradewyDLActivity.class);
        Intent pay = open(a, R.id.btn_jpdl);
        assertEquals(UP + "100001&transAmt=1680.00&gateId=reapalx&upgradeRemark=db_p1&appId=dalronix", pay.getStringExtra("url"));
        assertEquals("1680.00", pay.getStringExtra("showValue"));
        // After starting the payment, the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void memberLevelShowsStarsAndSharesToWeChat() {
        ShowLevelActivity a = row(start(MainActivity.class, login()), "会员等级", ShowLevelActivity.class);
        assertEquals("铜牌会员", ((TextView) a.findViewById(R.id.tv_type_name)).getText().toString());
        // This member sees star 2 but not star 3.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_xx2).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_xx3).getVisibility());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
        // Once the package is installed, the copy button sends text ending with the registration
        // path and shows a success toast.
        Intent share = open(a, R.id.btn_fuzhi);
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/doReg?agentId=1001&mobile=13800000001"));
        assertEquals("分享成功", toast());
    }

    @Test
    public void merTypeGatesTilesAndPrices() {
        MainActivity home = start(MainActivity.class, login("13800000004"));
        assertEquals("C", prefs().getString("merType", null));
        UpgradeActivity u = start(UpgradeActivity.class);
        assertEquals(View.GONE, u.findViewById(R.id.sjzongshi_layout).getVisibility());
        // Clicking the hidden tile starts nothing.
        assertNull(open(u, R.id.sjzongshi_layout));
        MemberUpgradeActivity m = row(home, "会员升级", MemberUpgradeActivity.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.img_bch).getVisibility());
        assertNull(open(m, R.id.zs_layout));
        assertEquals("您目前已经是金牌会员", toast());
        // Type C lights star 3 on the level screen and shows viewlb on the merchants screen.
        assertEquals(View.VISIBLE, row(home, "会员等级", ShowLevelActivity.class).findViewById(R.id.iv_xx3).getVisibility());
        assertEquals(View.VISIBLE, row(home, "我的商户", MyMerchantsActivity.class).findViewById(R.id.viewlb).getVisibility());
        // 李氏水果店（A）：登录时保存 merType，首页的会员费对话框不影响升级页
        home = start(MainActivity.class, login("13800000002"));
        click(home, R.id.main_t2_layout);
        click(home, R.id.image_join);
        u = start(UpgradeActivity.class, next(home));
        // For the second merchant, the two upgrade tiles are priced 95.00 and 295.00 with remarks
        // ending _ab and _ac.
        assertTrue(url(u, R.id.sjdashi_layout).contains("transAmt=95.00&gateId=reapalx&upgradeRemark=jzfqb_ab"));
        assertTrue(url(u, R.id.sjzongshi_layout).contains("transAmt=295.00&gateId=reapalx&upgradeRemark=jzfqb_ac"));
        m = row(home, "会员升级", MemberUpgradeActivity.class);
        // The member tiles are priced 38.00 and 88.00 with the same remark endings.
        assertTrue(url(m, R.id.jp_layout).contains("transAmt=38.00&gateId=reapalx&upgradeRemark=db_ab"));
        assertTrue(url(m, R.id.zs_layout).contains("transAmt=88.00&gateId=reapalx&upgradeRemark=db_ac"));
        assertEquals(View.INVISIBLE, row(home, "会员等级", ShowLevelActivity.class).findViewById(R.id.iv_xx2).getVisibility());
        // This merchant's level screen hides star 2, and the merchants screen hides viewdz.
        assertEquals(View.INVISIBLE, row(home, "我的商户", MyMerchantsActivity.class).findViewById(R.id.viewdz).getVisibility());
    }

    /**
     * Clicks the view and returns the intent the click started, or null when it started none.
     */
    private Intent open(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /**
     * Same as open() but returns only the url extra; it throws if the click started nothing.
     */
    private String url(Activity a, int id) {
        return open(a, id).getStringExtra("url");
    }
}
