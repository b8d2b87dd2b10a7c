// Stand-in for the JPush protocol packet body cn.jpush.a.a.ab: options and one message of the command's type.
package cn.jpush.a.a;

public class ab {
    af opts;
    Object msg;
    public af N() { return opts; }
    /**
     * Getters cast the one stored message: a wrong type throws, unset gives null; protobuf returns
     * a default instance.
     */
    public bl d() { return (bl) msg; }
    public bn f() { return (bn) msg; }
    public bi h() { return (bi) msg; }
    public be j() { return (be) msg; }
    public d l() { return (d) msg; }
    public h n() { return (h) msg; }
    public j p() { return (j) msg; }
    public o r() { return (o) msg; }
    public s t() { return (s) msg; }
    public m_2 v() { return (m_2) msg; }
    public q x() { return (q) msg; }
    public u z() { return (u) msg; }
    public ba B() { return (ba) msg; }
    public aq D() { return (aq) msg; }
    public bc F() { return (bc) msg; }
    public ay H() { return (ay) msg; }
    public b J() { return (b) msg; }
    public f L() { return (f) msg; }
    public bp P() { return (bp) msg; }
    public am R() { return (am) msg; }
    public aw T() { return (aw) msg; }
    public ak V() { return (ak) msg; }
    public au X() { return (au) msg; }
    public ai Z() { return (ai) msg; }
    public as ab() { return (as) msg; }

    public static ac ad() {
        return new ac();
    }
}
