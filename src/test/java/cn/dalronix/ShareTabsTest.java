/*
 * Checks the share sheets on the home screen's second and third tabs and the upgrade buttons on
 * those tabs. share() opens a tab's sheet through its share image and taps one item. Messaging
 * shares then open a second dialog, and its result depends on whether the target package is
 * installed in the shadow package manager. Upgrade buttons are gated by the logged-in merchant's
 * type, and an EventBus message "1" makes an already open home screen judge by the merchant who is
 * now logged in.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalronix.entity.EvenbusMsg;
import cn.dalronix.util.Constants;
import cn.galdatix.activity.RecyclerViewExampleActivity;
import de.greenrobot.event.EventBus;

public class ShareTabsTest extends AppTest {
    /**
     * Registration link that every shared text ends with.
     */
    private static final String REG = Constants.server_host + "/doReg?agentId=1001&mobile=13800000001";

    private static View tab(MainActivity a, int i) {
        // Tabs are the fragments in the fragment manager's order; index 1 is the second tab.
        return a.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Opens the tab's share sheet and taps one of its items. */
    private Dialog share(View tab, int item) {
        click(tab.findViewById(R.id.image_fenxiangjl));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(item));
        return sheet;
    }

    @Test
    public void shareSheetsShareByWechatSmsSystemAndArticles() {
        MainActivity a = start(MainActivity.class, login());
        click(a, R.id.main_t2_layout);
        View t2 = tab(a, 1);
        // The sheet closes once an item is tapped; the follow-up dialog comes from
        // ShadowDialog.getLatestDialog().
        assertFalse(share(t2, R.id.weixin_layout).isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout));
        // Without the package installed, only a toast appears and nothing is sent.
        assertEquals("您的手机未安装微信，请安装……", toast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package with that name is enough for the share to go through.
        shadowOf(app().getPackageManager()).installPackage(wx);
        share(t2, R.id.weixin_layout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend_layout));
        assertEquals("分享成功", toast());
        Intent sent = next(a);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(REG));

        share(t2, R.id.duanxin_layout);
        Intent sms = next(a);
        // The SMS share opens smsto: with the text in sms_body, which starts with a prefix naming
        // the merchant.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("来自张记便利店的分享"));
        assertTrue(sms.getStringExtra("sms_body").endsWith(REG));

        // The articles item opens a list screen with the URL, agent id, cache folder, colours and
        // title as extras.
        share(t2, R.id.yxfa_layout);
        Intent art = next(a);
        assertEquals(RecyclerViewExampleActivity.class.getName(), art.getComponent().getClassName());
        assertEquals(Constants.server_host + "/queryFriendArticle", art.getStringExtra("url"));
        assertEquals("1001", art.getStringExtra("agentId"));
        assertEquals("nmf_cache", art.getStringExtra("file_path"));
        assertEquals(R.color.all_page_bg, art.getIntExtra("ALLCOlOR", 0));
        // title_color is opaque white.
        assertEquals(0xFFFFFFFF, art.getIntExtra("title_color", 0));
        assertEquals("营销文案", art.getStringExtra("title"));

        click(a, R.id.main_t3_layout);
        share(tab(a, 2), R.id.qq_layout);
        Intent chooser = next(a);
        // The third tab's item goes through a system chooser wrapping ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(REG));
    }

    @Test
    public void upgradeGatedByMerTypeAndTab2ReloadsOnOne() {
        MainActivity a = start(MainActivity.class, login("13800000004"));
        // For this merchant the third tab's button only shows a toast.
        click(tab(a, 2).findViewById(R.id.image_join));
        assertEquals("您当前已经是金牌会员", toast());
        click(tab(a, 1).findViewById(R.id.image_join));
        // The second tab's button for the same merchant opens UpgradeActivity.
        assertEquals(UpgradeActivity.class.getName(), next(a).getComponent().getClassName());
        // Logging in as 13800000005 gives an agent, who gets a toast and no new activity.
        MainActivity p = start(MainActivity.class, login("13800000005"));
        click(tab(p, 1).findViewById(R.id.image_join));
        assertEquals("您当前已经是代理商", toast());
        assertNull(next(p));
        // 换成代理商后，前一个首页的推广页收到 "1" 也按新商户判断
        ShadowToast.reset();
        EventBus.getDefault().post(new EvenbusMsg("1"));
        settle();
        click(tab(a, 1).findViewById(R.id.image_join));
        assertEquals("您当前已经是代理商", toast());
        assertNull(next(a));
    }
}
