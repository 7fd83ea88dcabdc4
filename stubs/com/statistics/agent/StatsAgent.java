// Stand-in for a statistics agent (com.statistics.agent.StatsAgent): it keeps its settings in
// memory, drops events and errors and sends nothing to any server.
package com.statistics.agent;

import android.content.Context;

public final class StatsAgent {

    private static String serverUrl;
    private static String channel;

    private StatsAgent() {
    }

    public static void init() {
    }

    public static void start() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setChannel(Context context, String name) {
        channel = name;
    }

    public static void onAppStart(Context context) {
    }

    public static void sendCachedData(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventCount(Context context, String eventId) {
    }

    public static void reportError(Context context, String message) {
    }
}
