// Stand-in for an analytics agent (com.analytics.agent.Analytics): events and page sessions are
// dropped, nothing is sent.
package com.analytics.agent;

import android.content.Context;

public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onPageStart(Context context) {
    }

    public static void onPageEnd(Context context) {
    }
}
