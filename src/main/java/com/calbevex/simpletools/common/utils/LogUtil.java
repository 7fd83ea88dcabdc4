package com.calbevex.simpletools.common.utils;

/**
 * Writes caught exceptions to the log.
 */
public class LogUtil {

    public static void e(String tag, Throwable e) {
        com.calbevex.simpletools.common.log.LogUtil.error(tag, e);
    }
}
