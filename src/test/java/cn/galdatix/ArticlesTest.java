package cn.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.dalronix.AppTest;
import cn.dalronix.util.Constants;
import cn.dalronix.view.PullToRefreshLayout;
import cn.galdatix.activity.RecyclerViewExampleActivity;
import cn.galdatix.fragment.FriendsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArticlesTest extends AppTest {
    private static final String URL = Constants.server_host + Constants.server_queryFriendArticle_url;

    /** Settles until the list shows n rows (the answers come back on okhttp's threads). */
    private void rows(ListView list, int n) {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != n); i++) {
            settle();
        }
        assertEquals(n, list.getAdapter().getCount());
    }

    private void toastShown(String text) {
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            settle();
        }
        assertEquals(text, toast());
    }

    private RecyclerViewExampleActivity articles(String agentId) {
        Intent i = new Intent(app(), RecyclerViewExampleActivity.class);
        i.putExtra("url", URL);
        i.putExtra("agentId", agentId);
        i.putExtra("file_path", "nmf_cache");
        i.putExtra("ALLCOlOR", cn.dalronix.R.color.all_page_bg);
        i.putExtra("title_color", 0xFFFFFFFF);
        i.putExtra("title", "营销文案");
        return start(RecyclerViewExampleActivity.class, i);
    }

    @Test
    public void articleListPagesLoadsMoreAndRefreshes() {
        RecyclerViewExampleActivity a = articles(Constants.server_agent_id);
        ListView list = (ListView) a.findViewById(R.id.lv_bbs);
        PullToRefreshLayout pull = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        rows(list, 10);
        a.onLoadMore(pull);
        rows(list, 11);
        a.onLoadMore(pull);
        toastShown("暂无数据！");
        a.onRefresh(pull);
        rows(list, 10);
    }

    @Test
    public void articleListErrorsToast() {
        articles("9999");
        toastShown("代理商不存在");
        ShadowToast.reset();
        Intent none = new Intent(app(), RecyclerViewExampleActivity.class);
        start(RecyclerViewExampleActivity.class, none);
        assertEquals("参数错误", toast());
        // 404 的应答走 onError：不解析、不提示
        ShadowToast.reset();
        none.putExtra("url", Constants.server_host + "/nosuch");
        none.putExtra("agentId", Constants.server_agent_id);
        start(RecyclerViewExampleActivity.class, none);
        for (int i = 0; i < 10; i++) settle();
        assertNull(toast());
    }

    @Test
    public void friendsFragmentPagesInItsHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendsFragment f = new FriendsFragment(URL, Constants.server_agent_id, "nmf_cache", "营销圈",
                cn.dalronix.R.color.all_page_bg, cn.dalronix.R.color.whilte, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) f.getView().findViewById(R.id.lv_bbs);
        rows(list, 10);
        f.onLoadMore((PullToRefreshLayout) f.getView().findViewById(R.id.refresh_view));
        rows(list, 11);
        f.onRefresh((PullToRefreshLayout) f.getView().findViewById(R.id.refresh_view));
        rows(list, 10);

        FriendsFragment refused = new FriendsFragment(URL, "9999", "nmf_cache", "营销圈",
                cn.dalronix.R.color.all_page_bg, cn.dalronix.R.color.whilte, false);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, refused).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        toastShown("代理商不存在");
    }
}
