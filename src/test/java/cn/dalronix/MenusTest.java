/*
 * Taps the tiles of the More, wallet and home screens and checks which screen or page each one
 * starts. Screens that only show content are started from the captured intent and closed with
 * their back button. tap pairs a click with the intent it produced, and openAndClose turns that
 * intent back into a running activity by its class name.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MenusTest extends AppTest {

    private Intent tap(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void moreMenuTilesOpenTheirScreensAndPages() {
        // The More screen is reached through the fourth-tab row titled 更多, the way a user gets
        // there.
        MoreActivity m = row(start(MainActivity.class, login()), "更多", MoreActivity.class);
        assertEquals(MyToZhuanZhangActivity.class.getName(), target(tap(m, R.id.qbhz_layout)));
        assertEquals(EarningPowerAcitivty.class.getName(), target(tap(m, R.id.jifen_layout)));
        assertEquals("关注公众号", tap(m, R.id.gzgzh_layout).getStringExtra("title"));
        assertEquals("社区论坛", tap(m, R.id.sheqult_layout).getStringExtra("title"));
        Intent web = tap(m, R.id.mendianrz_layout);
        assertEquals(WebViewMoreActivity.class.getName(), target(web));
        // The expected URL is written out in full here, while HomeTest builds the same kind of
        // link from Constants.server_host.
        assertEquals("http://127.0.0.1:18765/extSysLogin?agentId=1001&merId=100001&extSysId=0017",
                web.getStringExtra("url"));
        click(m, R.id.btn_back);
        assertTrue(m.isFinishing());
    }

    @Test
    public void walletMenuTilesOpenTheirScreens() {
        MyToZhuanZhangActivity w = start(MyToZhuanZhangActivity.class);
        assertEquals(NewCodeActivity.class.getName(), target(tap(w, R.id.img_erweima)));
        // The scan tile starts its screen with a money extra marking the transfer-out direction.
        assertEquals("转出", tap(w, R.id.img_saoyisao).getStringExtra("money"));
        click(w, R.id.btn_back);
        assertTrue(w.isFinishing());
    }

    @Test
    public void screensThatOnlyOpenCloseOnBack() throws Exception {
        MainActivity home = start(MainActivity.class, login());
        MyToZhuanZhangActivity w = start(MyToZhuanZhangActivity.class);
        List<String> opened = new ArrayList<String>();
        // Each tap's intent is opened and closed before the next tap, so each check reads only the
        // intent that tap produced.
        for (int id : new int[] { R.id.sys_layout, R.id.dljm_layout, R.id.zxkf_layout, R.id.show_message }) {
            opened.add(openAndClose(tap(home, id)));
        }
        for (int id : new int[] { R.id.img_sjhzz, R.id.img_saoyisao, R.id.btn_zhuanzhangjl }) {
            opened.add(openAndClose(tap(w, id)));
        }
        // The order follows the two id arrays, so a new id needs its screen's simple name at the
        // same position.
        assertEquals(Arrays.asList("FansaoActivity", "InsuranceActivity", "KeFuActivity", "PushMessageActivity",
                "TurnOutMoney1Activity", "ScanningActivity", "TransferRecordAcitivty"), opened);
    }

    private String openAndClose(Intent i) throws Exception {
        // Class.forName resolves the component name, and asSubclass fails at once if the class is
        // not an Activity. The intent is passed on so the screen gets the extras the tile set.
        Activity a = start(Class.forName(target(i)).asSubclass(Activity.class), i);
        // Each listed screen must have a btn_back that finishes it.
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        return a.getClass().getSimpleName();
    }
}
