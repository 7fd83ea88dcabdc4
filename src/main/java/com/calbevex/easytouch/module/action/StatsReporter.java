/*
 * Sends panel usage events to the analytics SDK, each as one category with a single name/value
 * parameter, under the application instance.
 */
package com.calbevex.easytouch.module.action;

import android.text.TextUtils;

import com.analytics.sdk.Analytics;
import com.calbevex.easytouch.application.ETApplication;

import java.util.HashMap;

public final class StatsReporter {

    /**
     * lockscreen statistics
     */
    public static void reportScreenlock(String source) {
        // A null or empty source is dropped without sending an event; reportFuncs makes no such
        // check.
        if(!TextUtils.isEmpty(source)) {
            StatsReporter.reportEvent("MainPanel_Screenlock", "From", source);
        }

    }

    /**
     * functionitem statistics
     */
    public static void reportFuncs(String source) {
        StatsReporter.reportEvent("MainPanel_Funcs", "From", source);
    }

    public static void reportEvent(String category, String name, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(name, value);
        Analytics.onEvent(ETApplication.getInstance(), category, params);
    }
}
