/*
 * Turns "0930" into "09:30"; input shorter than four characters throws.
 */
package cn.galdatix.util;

public class CommUtil {

    /** "HHmm" -> "HH:mm" */
    public static String addColonToTimeStrings(String time) {
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }
}
