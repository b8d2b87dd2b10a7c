/*
 * Checks the all-channel statistics screen. It shows totals and a record list with a header row,
 * each tab switch requeries both, and a button leads to the payment list. Without a session the
 * screen sends the user to login, and an empty list reply leaves the list without an adapter.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.dalronix.util.CommUtil;

public class StatisticsTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsAndListPerChannelAndRecordsTile() {
        login();
        AllChannelRecordActivity a = start(AllChannelRecordActivity.class);
        // The all-channel total 2188.80 equals the other two tabs' totals, 1700.00 + 488.80, just
        // as its 5 rows equal 2 + 3.
        assertEquals("2188.80", text(a, R.id.shouyi_num));
        assertEquals("11.81", text(a, R.id.textView3));
        assertEquals("600.00", text(a, R.id.tv_dangrishoukuan));
        ListView l = a.findViewById(R.id.listview_jilu);
        // Because of the header, position 1 holds the first record.
        assertEquals(5 + 1, l.getAdapter().getCount());// 含表头
        View first = l.getAdapter().getView(1, null, l);
        assertEquals(CommUtil.addBarToDateString(CommUtil.getDate()), text(first, R.id.datesrc_item));
        // The first record shows its amount, channel and fee: 2.75 on 500.00.
        assertEquals("500.00 快捷支付 2.75", text(first, R.id.acctmp_item) + " " + text(first, R.id.type_item) + " "
                + text(first, R.id.tv_sxf));
        click(a, R.id.tv_tab2);
        assertEquals("1700.00", text(a, R.id.shouyi_num));
        assertEquals(2 + 1, l.getAdapter().getCount());
        click(a, R.id.tv_tab3);
        assertEquals("488.80", text(a, R.id.shouyi_num));
        assertEquals(3 + 1, l.getAdapter().getCount());
        click(a, R.id.btn_fanyongjl);
        assertEquals(PayListActivity1.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void refusedMerchantGoesToLogin() {
        // Without login, the screen starts LoginAct.
        AllChannelRecordActivity a = start(AllChannelRecordActivity.class);
        assertEquals(LoginAct.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void emptyListAnswerLeavesListEmpty() throws Exception {
        login();
        try (AutoCloseable s = answering("")) {
            AllChannelRecordActivity a = start(AllChannelRecordActivity.class);
            // An empty reply leaves the adapter unset rather than empty.
            assertNull(((ListView) a.findViewById(R.id.listview_jilu)).getAdapter());
        }
    }
}
