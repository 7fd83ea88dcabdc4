package com.calbevex.simpletools.common.util;

/**
 * Writes caught exceptions to the log.
 */
public class LogUtil {

    /** Logs the calling method. */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        android.util.Log.d(caller.getClassName(), caller.getMethodName());
    }

    public static void error(String tag, Throwable e) {
        com.calbevex.simpletools.common.log.LogUtil.error(tag, e);
    }
}
