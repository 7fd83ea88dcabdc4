// Stand-in for an obfuscated analytics agent (com.b.a.b_2, an Umeng-style counter): events and
// page sessions are accepted and dropped; nothing is sent.
package com.b.a;

import android.content.Context;

import java.util.Map;

public final class b_2 {

    /** Scenario type passed when a session starts. */
    public enum a_2 {
        E_UM_NORMAL
    }

    private b_2() {
    }

    public static void a(Context context, a_2 type) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
    }
}
