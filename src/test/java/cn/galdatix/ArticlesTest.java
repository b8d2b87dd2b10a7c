package cn.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.dalronix.AppTest;
import cn.dalronix.util.Constants;
import cn.dalronix.view.PullToRefreshLayout;
import cn.galdatix.activity.RecyclerViewExampleActivity;
import cn.galdatix.fragment.FriendsFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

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
        // 只有 url 也是参数错误，不发请求
        ShadowToast.reset();
        none.putExtra("url", URL);
        start(RecyclerViewExampleActivity.class, none);
        assertEquals("参数错误", toast());
        // 404 的应答走 onError：不解析，提示网络异常
        ShadowToast.reset();
        none.putExtra("url", Constants.server_host + "/nosuch");
        none.putExtra("agentId", Constants.server_agent_id);
        start(RecyclerViewExampleActivity.class, none);
        toastShown("网络异常");
    }

    private static FriendsFragment friends(String url, String agentId) {
        return new FriendsFragment(url, agentId, "nmf_cache", "营销圈",
                cn.dalronix.R.color.all_page_bg, cn.dalronix.R.color.whilte, false);
    }

    /** Hands each form on to the merchant server, or answers 404 while down[0] is set. */
    private static HttpServer relay(boolean[] down) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] body = new byte[0];
            if (!down[0]) {
                HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL).openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(ex.getRequestBody().readAllBytes());
                body = c.getInputStream().readAllBytes();
            }
            ex.sendResponseHeaders(down[0] ? 404 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        return s;
    }

    @Test
    public void friendsFragmentKeepsItsPagesBackFromTheBackStack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendsFragment f = friends(URL, Constants.server_agent_id);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        rows((ListView) f.getView().findViewById(R.id.lv_bbs), 10);
        f.onLoadMore((PullToRefreshLayout) f.getView().findViewById(R.id.refresh_view));
        rows((ListView) f.getView().findViewById(R.id.lv_bbs), 11);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();
        ListView list = (ListView) f.getView().findViewById(R.id.lv_bbs);
        settle();
        rows(list, 11);
    }

    @Test
    public void friendsFragmentNetworkErrors() throws IOException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] down = { false };
        HttpServer relay = relay(down);
        try {
            FriendsFragment f = friends("http://127.0.0.1:" + relay.getAddress().getPort() + "/", Constants.server_agent_id);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            ListView list = (ListView) f.getView().findViewById(R.id.lv_bbs);
            PullToRefreshLayout pull = (PullToRefreshLayout) f.getView().findViewById(R.id.refresh_view);
            rows(list, 10);
            down[0] = true;
            f.onLoadMore(pull);
            toastShown("网络异常");
            // 失败的页下次上拉重新请求
            down[0] = false;
            f.onLoadMore(pull);
            rows(list, 11);
        } finally {
            relay.stop(0);
        }
        // 应答前离开页面：不提示、不崩溃
        ShadowToast.reset();
        FriendsFragment gone = friends(URL, "9999");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, gone).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().beginTransaction().remove(gone).commit();
        host.getSupportFragmentManager().executePendingTransactions();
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
