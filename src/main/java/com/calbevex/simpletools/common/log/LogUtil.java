/*
 * Each method logs the exception at error level, with its toString as the message. logError and
 * logException just call error.
 */
package com.calbevex.simpletools.common.log;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public class LogUtil {

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }
}
