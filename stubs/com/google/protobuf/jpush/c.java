// Stand-in for JPush's shaded protobuf ByteString (com.google.protobuf.jpush.c): UTF-8 text.
package com.google.protobuf.jpush;

public class c {
    private final String s;

    private c(String s) {
        this.s = s;
    }

    public static c a(String s) {
        return new c(s);
    }

    public String b() {
        return s;
    }
}
