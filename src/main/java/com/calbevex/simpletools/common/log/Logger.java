package com.calbevex.simpletools.common.log;

/**
 * Writes caught exceptions to the log.
 */
public class Logger {

    public static void logException(String tag, Throwable e) {
        LogUtil.error(tag, e);
    }
}
