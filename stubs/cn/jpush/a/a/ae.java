// Stand-in for the JPush protocol packet header builder cn.jpush.a.a.ae.
package cn.jpush.a.a;

public class ae {
    private final ad m = new ad();

    public ae a(int cmd) {
        m.cmd = cmd;
        return this;
    }

    public ae b(int ver) {
        m.ver = ver;
        return this;
    }

    public ae a(long time) {
        m.time = time;
        return this;
    }

    /**
     * Accepts null, unlike protobuf setters, which throw NullPointerException.
     */
    public ae a(com.google.protobuf.jpush.c key) {
        m.key = key;
        return this;
    }

    public ad a() {
        return m;
    }
}
