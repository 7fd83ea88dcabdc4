// Stand-in for an obfuscated statistics agent (com.c.a.b): events and errors are dropped,
// nothing is sent.
package com.c.a;

import android.content.Context;

import java.util.Map;

public final class b {

    private b() {
    }

    public static void b(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
    }

    public static void a(Context context, Throwable error) {
    }
}
