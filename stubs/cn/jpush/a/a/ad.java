// Stand-in for the JPush protocol packet header cn.jpush.a.a.ad: command, version, time and key.
package cn.jpush.a.a;

public class ad {
    int cmd, ver;
    long time;
    com.google.protobuf.jpush.c key;

    public int d() {
        return cmd;
    }

    public int f() {
        return ver;
    }

    public long h() {
        return time;
    }

    public com.google.protobuf.jpush.c j() {
        return key;
    }

    public static ae p() {
        return new ae();
    }
}
