// Stand-in for the JPush protocol packet body builder cn.jpush.a.a.ac.
package cn.jpush.a.a;

public class ac {
    private final ab m = new ab();

    public ac a(af opts) {
        m.opts = opts;
        return this;
    }

    public ac a(bl msg) { return set(msg); }
    public ac a(bn msg) { return set(msg); }
    public ac a(bi msg) { return set(msg); }
    public ac a(be msg) { return set(msg); }
    public ac a(d msg) { return set(msg); }
    public ac a(h msg) { return set(msg); }
    public ac a(j msg) { return set(msg); }
    public ac a(o msg) { return set(msg); }
    public ac a(s msg) { return set(msg); }
    public ac a(m_2 msg) { return set(msg); }
    public ac a(q msg) { return set(msg); }
    public ac a(u msg) { return set(msg); }
    public ac a(ba msg) { return set(msg); }
    public ac a(aq msg) { return set(msg); }
    public ac a(bc msg) { return set(msg); }
    public ac a(ay msg) { return set(msg); }
    public ac a(b msg) { return set(msg); }
    public ac a(f msg) { return set(msg); }
    public ac a(bp msg) { return set(msg); }
    public ac a(am msg) { return set(msg); }
    public ac a(aw msg) { return set(msg); }
    public ac a(ak msg) { return set(msg); }
    public ac a(au msg) { return set(msg); }
    public ac a(ai msg) { return set(msg); }
    public ac a(as msg) { return set(msg); }

    /**
     * Accepts null; protobuf-generated builder setters throw NullPointerException for a null
     * message.
     */
    private ac set(Object msg) {
        m.msg = msg;
        return this;
    }

    public ab a() { return m; }
}
