/*
 * Page, screen and update events all go through trackEvent, which sends them to MobclickAgent with
 * the value under the key "value".
 */
package com.calbevex.easytouch.util;

import com.calbevex.easytouch.application.ETApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports page views and events of the older screens to the analytics agent.
 */
public class AnalyticsUtil {

    public static void trackPage(String page) {
        trackEvent("page", page, null);
    }

    public static void trackScreen(String screen) {
        trackEvent("screen", screen, null);
    }

    public static void trackEvent(String event, String value, Map<String, String> extras) {
        // The extras are copied, so adding the value entry never changes the caller's map. A
        // "value" key already in extras is overwritten.
        Map<String, String> params = extras == null ? new HashMap<String, String>() : new HashMap<String, String>(extras);
        params.put("value", value);
        MobclickAgent.onEvent(ETApplication.getInstance(), event, params);
    }
}
