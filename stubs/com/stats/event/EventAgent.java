// Stand-in for a statistics agent's event reporter (com.stats.event.EventAgent): events are
// dropped, nothing is sent.
package com.stats.event;

import android.content.Context;

import java.util.Map;

public final class EventAgent {

    private EventAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
