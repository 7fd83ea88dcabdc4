package com.calbevex.easytouch.util;

/**
 * Reports a page view, as AnalyticsUtil.trackPage.
 */
public class PageTracker {

    public static void trackPage(String page) {
        AnalyticsUtil.trackPage(page);
    }
}
