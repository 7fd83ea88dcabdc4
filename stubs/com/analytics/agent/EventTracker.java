// Stand-in for an analytics agent's event tracker (com.analytics.agent.EventTracker): events are
// dropped, nothing is sent.
package com.analytics.agent;

import android.content.Context;

import java.util.Map;

public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(Context context, String eventId, Map<String, String> params) {
    }
}
