package com.calbevex.easytouch.util;

/**
 * Reports an event of the update check.
 */
public class UpdateEventTracker {

    public static void track(String event) {
        AnalyticsUtil.trackEvent("update", event, null);
    }
}
