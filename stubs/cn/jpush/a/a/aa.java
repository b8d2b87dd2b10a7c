// Stand-in for the JPush protocol packet builder cn.jpush.a.a.aa.
package cn.jpush.a.a;

public class aa {
    private final z m = new z();

    public aa a(ad head) {
        m.head = head;
        return this;
    }

    public aa a(ab body) {
        m.body = body;
        return this;
    }

    public z a() {
        return m;
    }
}
