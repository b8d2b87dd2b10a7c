/*
 * Holds the name of the app-specific JPush message permission as a string constant.
 */
package cn.dalronix;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "cn.dalronix.permission.JPUSH_MESSAGE";
    }
}
