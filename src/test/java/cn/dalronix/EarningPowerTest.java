/*
 * Checks the earnings ranking screen: the user's own rank shown and saved, the all-users and
 * friends tabs each filling the list, and refresh and load-more either keeping or adding rows.
 * rows() flattens the list adapter into one string so a whole page compares in a single assertion.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

public class EarningPowerTest extends AppTest {

    @Test
    public void rankingTabsMyRankRefreshAndLoad() {
        login();
        EarningPowerAcitivty a = start(EarningPowerAcitivty.class);
        assertEquals("第2名", ((TextView) a.findViewById(R.id.tv_friends_ranking)).getText().toString());
        assertEquals("2", prefs().getString("myRankNo", null));
        // Five all-user rows, with the logged-in merchant second at 2.40, matching the rank shown
        // above.
        assertEquals("1 赵** 2.80元|2 张** 2.40元|3 李** 0.40元|4 王** 0.00元|5 孙** 0.00元|", rows(a));
        click(a, R.id.btn_friends_ranking);
        assertEquals("1 李** 0.40元|", rows(a));
        a.onRefresh();
        settle();
        a.onLoadMore();
        settle();
        // Refresh then load-more on the one-row friends tab still gives one row, so the extra page
        // adds nothing.
        assertEquals("1 李** 0.40元|", rows(a));
        click(a, R.id.btn_alluser_ranking);
        a.onLoadMore();
        settle();
        // Load-more on the all-users tab still ends with five rows.
        assertEquals(5, rows(a).split("\\|").length);
        click(a, R.id.fanyong_layout);
        assertEquals(RebateRecordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static String rows(EarningPowerAcitivty a) {
        ListView list = a.findViewById(R.id.pay_list_data_list);
        // Because the list has header or footer views, its adapter is a HeaderViewListAdapter, and
        // the rows come from the wrapped adapter so those extras are not counted.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            Map<?, ?> m = (Map<?, ?>) rows.getItem(i);
            s.append(m.get("rankNo")).append(' ').append(m.get("merName")).append(' ').append(m.get("rebateAmt")).append('|');
        }
        return s.toString();
    }
}
