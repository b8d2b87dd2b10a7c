/*
 * Base class for the app's Robolectric tests, run with AppTestRunner. MerchantServer is started
 * once per class. Before each test, AsyncTasks are routed to a paused executor and
 * TelephonyManager is given a fixed device id. The helpers start activities and click views and
 * then call settle(), which drains queued tasks and main-looper work so that assertions see their
 * results. login() goes through the real login screen, row() through the fourth tab's menu, and
 * answering() feeds HttpRequest fixed response bodies.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.dalronix.server.MerchantServer;

/** Shared frame of the tests: the merchant server stand-in, AsyncTasks run on demand, login through LoginAct. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * A new executor for each test; tasks wait in it until runAll is called.
     */
    protected PausedExecutorService executor;

    @BeforeClass
    public static void startServer() {
        // Static, so it runs once per test class before any test instance exists.
        MerchantServer.start();
    }

    @Before
    public void pauseTasks() {
        executor = new PausedExecutorService();
        // From here on, AsyncTasks wait in executor until settle() runs them.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Gives TelephonyManager the same fixed device id in every test.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // Opens the test application's private preferences file named "dalronix".
        return app().getSharedPreferences("dalronix", Context.MODE_PRIVATE);
    }

    /** Runs queued AsyncTasks and main-looper work, waiting a little for other background threads. */
    protected void settle() {
        // Up to 30 rounds, each running queued tasks and idling the main looper. A round that ran
        // nothing sleeps 20 ms so plain threads can post their results, then checks again. The
        // earliest return is in round 4, so even with no work settle sleeps five times, about 100
        // ms. If work keeps appearing, it stops after 30 rounds without failing.
        for (int i = 0; i < 30; i++) {
            int ran = executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (ran == 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
                // Work found by this second runAll keeps the loop going.
                if (executor.runAll() == 0 && i > 3) return;
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible, and
        // settle then finishes its background work.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs the seeded merchant in as a user does and returns the activity LoginAct started. */
    protected Intent login() {
        return login("13800000001");
    }

    protected Intent login(String loginId) {
        LoginAct login = start(LoginAct.class);
        ((EditText) login.findViewById(R.id.login_edit_user_name)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_edit_user_pwd)).setText("123456");
        // click() settles, so the login request has completed before the next line runs.
        click(login, R.id.login_btn_login);
        // Returns the intent LoginAct started, or null if it started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps the fourth tab's row with the given title and starts the screen it opens, which must be the given one. */
    protected <T extends Activity> T row(MainActivity home, String title, Class<T> type) {
        click(home, R.id.main_t4_layout);
        // The rows are the children of the scroll view's only child, and each must be a TextView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_t4_sv)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row whose title matches is clicked, not only the first.
            if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) click(rows.getChildAt(i));
        }
        Intent opened = next(home);
        assertEquals(type.getName(), opened.getComponent().getClassName());
        return start(type, opened);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        // performClick runs the listener right away; settle then lets any work it started finish.
        view.performClick();
        settle();
    }

    protected static String toast() {
        // The text of the latest toast shown so far, or null if there was none.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call takes one started intent off the shadow's queue, so repeated calls return later
     * intents in order.
     */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Until closed, every HttpRequest call gets these bodies in turn (the last one repeated) from a local proxy. */
    protected static AutoCloseable answering(String... bodies) throws Exception {
        // Port 0 lets the system pick a free port, and the server listens only on the loopback
        // address.
        com.sun.net.httpserver.HttpServer proxy = com.sun.net.httpserver.HttpServer
                .create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        java.util.concurrent.atomic.AtomicInteger n = new java.util.concurrent.atomic.AtomicInteger();
        proxy.createContext("/", ex -> {
            // The counter chooses the body by request number, e.g. with bodies "a" and "b"
            // requests get a, b, b, b.
            byte[] b = bodies[Math.min(n.getAndIncrement(), bodies.length - 1)].getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, since 0 would mean a chunked one.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        proxy.start();
        // Sets the default proxy on HttpRequest's shared client, so every request it makes,
        // whatever the host, reaches this local server.
        String key = org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY;
        cn.dalronix.http.HttpRequest.httpClient.getParams().setParameter(key,
                new org.apache.http.HttpHost("127.0.0.1", proxy.getAddress().getPort()));
        // Closing removes the proxy again and stops the server, so callers can use it in
        // try-with-resources.
        return () -> {
            cn.dalronix.http.HttpRequest.httpClient.getParams().removeParameter(key);
            proxy.stop(0);
        };
    }
}
