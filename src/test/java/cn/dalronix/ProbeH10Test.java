package cn.dalronix;

import org.junit.Test;
import java.util.HashMap;
import cn.dalronix.http.HttpRequest;

public class ProbeH10Test extends AppTest {
    @Test
    public void probe() {
        login();
        HashMap<String, String> m = new HashMap<>();
        m.put("merId", "100001"); m.put("pageNum", "7");
        for (int i = 0; i < 5; i++) {
            long t = System.nanoTime();
            String r = HttpRequest.getResponse("http://127.0.0.1:18765/queryRebateInList", m);
            System.out.println("PROBE " + (System.nanoTime() - t) / 1000000 + "ms " + r);
        }
        RebateRecordActivity a = start(RebateRecordActivity.class);
        long t = System.nanoTime();
        for (int i = 0; i < 10; i++) a.onLoad();
        System.out.println("PROBE queue " + (System.nanoTime() - t) / 1000000);
        t = System.nanoTime();
        int n = executor.runAll();
        System.out.println("PROBE run " + n + " " + (System.nanoTime() - t) / 1000000);
        t = System.nanoTime();
        settle();
        System.out.println("PROBE settle " + (System.nanoTime() - t) / 1000000);
    }
}
