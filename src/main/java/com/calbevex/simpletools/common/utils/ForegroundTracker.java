package com.calbevex.simpletools.common.utils;

/**
 * Counts the started screens, so the app knows whether one of them is in front.
 */
public class ForegroundTracker {
    private static int started;

    public static synchronized void activityStarted() {
        started++;
    }

    public static synchronized void activityStopped() {
        if (started > 0) {
            started--;
        }
    }
}
