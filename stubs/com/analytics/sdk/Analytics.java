// Stand-in for an analytics SDK (com.analytics.sdk.Analytics): events and action sessions are
// dropped, nothing is sent.
package com.analytics.sdk;

import android.content.Context;

import java.util.Map;

public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onActionStart(Context context) {
    }

    public static void onActionEnd(Context context) {
    }
}
