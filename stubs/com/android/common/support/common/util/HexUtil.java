// Stand-in for com.android.common.support.common.util.HexUtil: bytes as upper-case hex.
package com.android.common.support.common.util;

public class HexUtil {
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
