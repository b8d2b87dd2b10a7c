// Stand-in for JPush's shaded protobuf InvalidProtocolBufferException (com.google.protobuf.jpush.j).
package com.google.protobuf.jpush;

import java.io.IOException;

public class j extends IOException {
    public j(String message) {
        super(message);
    }
}
