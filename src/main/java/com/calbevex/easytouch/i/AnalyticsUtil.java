package com.calbevex.easytouch.i;

import java.util.Map;

/**
 * Same reports as util.AnalyticsUtil, under the names the notification bar screen uses.
 */
public class AnalyticsUtil {

    public static void logScreen(String screen) {
        com.calbevex.easytouch.util.AnalyticsUtil.trackScreen(screen);
    }

    public static void logAction(String screen, String action, Map<String, String> extras) {
        com.calbevex.easytouch.util.AnalyticsUtil.trackEvent(screen, action, extras);
    }
}
