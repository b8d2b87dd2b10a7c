// Stand-in for the JPush protocol packet cn.jpush.a.a.z: a header and a body.
package cn.jpush.a.a;

public class z {
    ad head;
    ab body;

    public static z a(byte[] data) throws com.google.protobuf.jpush.j {
        throw new com.google.protobuf.jpush.j("no wire format in this stand-in");
    }

    public ad d() {
        return head;
    }

    public ab f() {
        return body;
    }

    public static aa h() {
        return new aa();
    }
}
