// Stand-in for the statistics agent's device-id helper (com.c.a.a.c): returns a random id made
// once per process, so no device identifier is read.
package com.c.a.a;

import android.content.Context;

import java.util.UUID;

public final class c {

    private static String uuid;

    private c() {
    }

    public static synchronized String a(Context context) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
