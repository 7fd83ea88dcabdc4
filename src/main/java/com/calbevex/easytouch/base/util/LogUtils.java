/*
 * Each method ends in one Log.e call, with the throwable's string form as the message and the
 * throwable for the stack trace. logError and log only delegate.
 */
package com.calbevex.easytouch.base.util;

import android.util.Log;

/**
 * Logs caught exceptions under the caller's tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logException(String tag, Throwable throwable) {
        // String.valueOf turns a null throwable into the text "null" instead of throwing.
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        logException(tag, throwable);
    }

    public static void log(String tag, Throwable throwable) {
        logException(tag, throwable);
    }
}
