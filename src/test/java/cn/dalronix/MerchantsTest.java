/*
 * Checks the My Merchants screen: the direct and indirect counts for each merchant type as read
 * from the server, a view that stays invisible, the row that opens rebates, and that a failed
 * request leaves the zero labels. text joins several views' texts with single spaces so a set of
 * labels compares in one assertion.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;

import cn.dalronix.http.HttpRequest;

public class MerchantsTest extends AppTest {

    @Test
    public void countsPerTypeAndGroupsOpenRebates() {
        MyMerchantsActivity a = row(start(MainActivity.class, login()), "我的商户", MyMerchantsActivity.class);
        // Three type groups, each given as a direct count followed by an indirect count.
        assertEquals("直接1人 间接0人 直接0人 间接1人 直接0人 间接0人", text(a, R.id.textView2, R.id.textView3,
                R.id.textView21, R.id.textView31, R.id.textView22, R.id.textView32));
        // viewlb stays INVISIBLE, so it keeps its space in the layout rather than being GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.viewlb).getVisibility());
        click(a, R.id.viewdz);
        assertEquals(RebateRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void failedCountsToastAndKeepLabels() {
        // Sends every request through a port nothing listens on, so the count request fails; the
        // proxy is removed in finally.
        HttpRequest.httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
        try {
            MyMerchantsActivity a = start(MyMerchantsActivity.class);
            assertEquals("网络异常", toast());
            // After the failure the first group's labels keep their zero defaults.
            assertEquals("直接0人 间接0人", text(a, R.id.textView2, R.id.textView3));
        } finally {
            HttpRequest.httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    private static String text(MyMerchantsActivity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // A space goes only before the second and later texts, so the result has no leading or
        // trailing space.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }
}
