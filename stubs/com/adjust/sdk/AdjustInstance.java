// Stand-in for the Adjust SDK's instance (com.adjust.sdk.AdjustInstance, returned by Adjust and its
// obfuscated twin k): tracked events and resume/pause calls are dropped; nothing is sent.
package com.adjust.sdk;

public class AdjustInstance {

    /** Tracks an event. */
    public void a(AdjustEvent event) {
    }

    public void trackEvent(AdjustEvent event) {
        a(event);
    }

    /** Session resumed. */
    public void a() {
    }

    /** Session paused. */
    public void b() {
    }
}
