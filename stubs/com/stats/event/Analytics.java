// Stand-in for a statistics agent's event counter (com.stats.event.Analytics): events are dropped,
// nothing is sent.
package com.stats.event;

import android.content.Context;

public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
