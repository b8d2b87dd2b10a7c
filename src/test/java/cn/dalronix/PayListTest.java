/*
 * Exercises the payment list screen: after login it fills from the server at
 * Constants.server_host, narrows when a state or channel is picked from a popup, grows on a
 * pull-up gesture, and keeps its rows when a page request fails. row() reads what the user sees by
 * binding a row view through the adapter. choose() clicks an opener and then taps an item in the
 * popup that the click opened, so the list reflects both filters together.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalronix.http.HttpRequest;
import cn.dalronix.util.CommUtil;
import cn.dalronix.util.Constants;
import cn.dalronix.view.PullToRefreshLayout;

public class PayListTest extends AppTest {

    private static ListView list(PayListActivity1 a) {
        return a.findViewById(R.id.pay_list_data_list);
    }

    /** Row text: channel amount date state, as the list shows it. */
    private static String row(ListView l, int i) {
        // Passing null as the convert view makes the adapter bind a fresh view, so the text is
        // exactly what binding produces for position i.
        View v = l.getAdapter().getView(i, null, l);
        int[] ids = { R.id.tv_paychannel, R.id.list_item_trans_amt, R.id.list_item_trans_date, R.id.tv_transStat };
        StringBuilder s = new StringBuilder();
        // Fields are joined with single spaces and no leading space, so row 0 reads channel,
        // amount, date plus time, and state, as asserted below.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    private void choose(View opener, int position) {
        click(opener);
        // The popup is found as the latest PopupWindow the shadow application recorded, so this
        // only works right after click(opener) has opened one.
        ListView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_listview);
        // The position also serves as the item id.
        pop.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void listFillsAndFiltersByStateAndChannel() {
        login();
        PayListActivity1 a = start(PayListActivity1.class);
        // Only a lower bound before filtering, since the exact total is not fixed here.
        assertTrue(list(a).getCount() >= 6);
        choose(a.findViewById(R.id.txt_pay_state), 1);
        assertEquals("交易成功", ((TextView) a.findViewById(R.id.txt_pay_state)).getText().toString());
        // State item 1 leaves 4 rows.
        assertEquals(4, list(a).getCount());
        choose(a.findViewById(R.id.btn_feilv), 3);
        // Channel item 3 then leaves 2 of those 4, so the two filters combine rather than replace
        // each other.
        assertEquals(2, list(a).getCount());
        String today = CommUtil.addBarToDateString(CommUtil.getDate());
        assertEquals("快捷支付 500.00 " + today + " 10:10:00 交易成功", row(list(a), 0));
        choose(a.findViewById(R.id.txt_pay_state), 2);
        // State item 2 with the same channel gives no rows.
        assertEquals(0, list(a).getCount());
        choose(a.findViewById(R.id.btn_feilv), 0);
        // Switching the channel to item 0 keeps state item 2 and leaves one failed row.
        assertEquals(1, list(a).getCount());
        assertTrue(row(list(a), 0).matches("微信扫码 250.00 .* 交易失败"));
    }

    @Test
    public void pullUpLoadsNextPage() {
        login();
        for (int i = 0; i < 5; i++) {// 90 天内凑够两页
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("merId", "100001");
            p.put("gateId", "weixinqr");
            p.put("liqType", "T0");
            p.put("transAmt", "1.00");
            // Each call creates one 1.00 payment on the server before the screen opens.
            HttpRequest.getResponse(Constants.server_host + Constants.server_createpay_url, p);
        }
        PayListActivity1 a = start(PayListActivity1.class);
        ListView l = list(a);
        // The first page stops at ten rows even though more exist.
        assertEquals(10, l.getCount());
        // Scrolls to the last row so the list is at its end when the drag starts.
        l.setSelection(9);
        settle();
        View pull = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // Down at y=300, move to y=100, up at y=100: a 200-pixel upward drag at x=100, all events
        // sharing one timestamp.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 100 },
                { MotionEvent.ACTION_UP, 100 } }) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
        assertTrue(l.getCount() > 10);
        assertTrue(row(l, l.getCount() - 1).matches("支付宝扫码 66.00 .* 20:00:00 未付款"));
    }

    @Test
    public void refusedMerchantGetsServerMessage() {
        // No login here, so the server refuses the query and the list stays empty.
        PayListActivity1 a = start(PayListActivity1.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(0, list(a).getCount());
    }

    @Test
    public void failedPageLoadsToastAndKeepRows() throws Exception {
        login();
        PayListActivity1 a = start(PayListActivity1.class);
        int rows = list(a).getCount();
        PullToRefreshLayout p = a.findViewById(R.id.refresh_view);
        // Two canned replies for the duration of the try block: an error code with its own
        // description, then an empty body.
        try (AutoCloseable s = answering("{\"respCode\":\"999\",\"respDesc\":\"查询失败\"}", "")) {
            a.onLoadMore(p);
            settle();
            assertEquals("查询失败", toast());
            a.onLoadMore(p);
            settle();
            // The empty second reply shows the generic error text instead of a server message.
            assertEquals("系统异常", toast());
        }
        // Neither failed load adds or drops rows.
        assertEquals(rows, list(a).getCount());
    }
}
