/*
 * Exercises the rebate record screen. It shows a summary line of record count and rebate total per
 * user group, and its rows are maps that are read straight from the adapter. The all, first-level
 * and agent tabs each requery the server and replace both the summary and the rows. The tests also
 * cover the paging cap, refresh, a lost session on this and two related screens, and a reply whose
 * total is not a number.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.dalronix.http.HttpRequest;

public class RebateRecordTest extends AppTest {

    @Test
    public void totalsRowsFiltersAndPaging() {
        login();
        RebateRecordActivity a = start(RebateRecordActivity.class);
        // The groups add up to the total: 2 + 1 = 3 records and 1.50 + 0.90 = 2.40.
        assertEquals("全部用户3笔\n累计返佣2.40元", text(a));
        assertEquals("李氏水果店 1000.00 0.50 0.05", row(a, 0));
        assertEquals("王家面馆 3000.00 0.90 0.03", row(a, 2));
        click(a, R.id.yj_yh);
        assertEquals("一级用户2笔\n累计返佣1.50元", text(a));
        assertEquals(2, rows(a).getCount());
        click(a, R.id.dl_yh);
        assertEquals("代理商1笔\n累计返佣0.90元", text(a));
        assertEquals("王家面馆 3000.00 0.90 0.03", row(a, 0));
        // Paging on the agent tab, which has one row, finds nothing more and keeps that row.
        a.onLoad();
        settle();
        assertEquals("已无更多记录!", toast());
        assertEquals(1, rows(a).getCount());
        // Refresh reloads the current tab, which still has one row.
        a.onRefresh();
        settle();
        assertEquals(1, rows(a).getCount());
        click(a, R.id.qb_yh);
        assertEquals(3, rows(a).getCount());
    }

    @Test
    public void loadMoreStopsAfterFiftyPages() {
        login();
        RebateRecordActivity a = start(RebateRecordActivity.class);
        // Fifty load calls reach the cap; 500 records over fifty pages means ten per page.
        for (int i = 0; i < 50; i++) a.onLoad();
        settle();
        assertTrue(ShadowToast.showedToast("没有更多数据！您最多可查看500条"));
        // Hitting the cap adds no rows beyond the three that exist.
        assertEquals(3, rows(a).getCount());
    }

    @Test
    public void lostSessionSendsToLoginOrToasts() {
        // Clearing the shared HTTP client's cookies drops the session, so the server refuses the
        // requests that follow.
        HttpRequest.httpClient.getCookieStore().clear();
        assertEquals(LoginAct.class.getName(), next(start(RebateRecordActivity.class)).getComponent().getClassName());
        assertEquals(LoginAct.class.getName(), next(start(MemberUpgradeActivity.class)).getComponent().getClassName());
        // This screen shows a toast instead of redirecting and falls back to a no-ranking text.
        EarningPowerAcitivty e = start(EarningPowerAcitivty.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("暂无排名", ((TextView) e.findViewById(R.id.tv_friends_ranking)).getText().toString());
    }

    @Test
    public void listChangesOnlyWhenTheReplyReachesTheMainThread() {
        login();
        RebateRecordActivity a = start(RebateRecordActivity.class);
        a.findViewById(R.id.dl_yh).performClick();
        executor.runAll();// 请求已答，结果尚未回到主线程：列表与适配器的条数须仍一致，否则此时布局即抛异常
        ListView l = rows(a);
        // The adapter and the ListView must report the same count before the reply is delivered.
        assertEquals(l.getCount(), l.getAdapter().getCount());
        settle();
        // Once the reply reaches the main thread, the agent tab's single row is shown.
        assertEquals(1, l.getCount());
    }

    @Test
    public void nonNumericTotalIsOneFailedReply() throws Exception {
        login();
        // A totalNum of "-" cannot be parsed as a number.
        try (AutoCloseable s = answering("{\"respCode\":\"000\",\"respDesc\":\"\",\"totalNum\":\"-\"}",
                "{\"respCode\":\"000\",\"respDesc\":\"\",\"totalNum\":\"0\",\"totalRebateAmt\":\"0\"}")) {
            start(RebateRecordActivity.class);// 第二个应答只在请求被重发时才会取到
            assertEquals("获取信息异常!", toast());
        }
    }

    private static String text(RebateRecordActivity a) {
        return ((TextView) a.findViewById(R.id.tv_oneshare)).getText().toString();
    }

    private static ListView rows(RebateRecordActivity a) {
        return a.findViewById(R.id.listView_fanyong);
    }

    private static String row(RebateRecordActivity a, int i) {
        // Each adapter item is a map keyed by the server's field names.
        Map<?, ?> m = (Map<?, ?>) rows(a).getAdapter().getItem(i);
        return m.get("transMerName") + " " + m.get("transAmt") + " " + m.get("rebateAmt") + " " + m.get("rebateRate");
    }
}
