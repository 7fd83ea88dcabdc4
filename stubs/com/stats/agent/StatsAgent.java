// Stand-in for a statistics agent (com.stats.agent.StatsAgent): events are dropped, nothing is sent.
package com.stats.agent;

import android.content.Context;

public final class StatsAgent {

    private StatsAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onMainPanelClick(Context context, String label) {
        onEvent(context, "mainpanel_click", label);
    }
}
