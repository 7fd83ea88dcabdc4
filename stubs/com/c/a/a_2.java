// Stand-in for an obfuscated statistics agent (com.c.a.a_2): events, errors and sessions are
// dropped, nothing is sent.
package com.c.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void b(Context context, String error) {
    }

    public static void c(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, String label) {
    }
}
