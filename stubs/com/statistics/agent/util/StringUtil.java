// Stand-in for the statistics agent's id helper (com.statistics.agent.util.StringUtil): returns a
// random id made once per process, so no device identifier is read.
package com.statistics.agent.util;

import android.content.Context;

import java.util.UUID;

public final class StringUtil {

    private static String uuid;

    private StringUtil() {
    }

    public static synchronized String getDeviceUuid(Context context) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
