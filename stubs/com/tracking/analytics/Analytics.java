// Stand-in for a tracking SDK (com.tracking.analytics.Analytics): errors are dropped, nothing is sent.
package com.tracking.analytics;

import android.content.Context;

public final class Analytics {

    private Analytics() {
    }

    public static void logException(Context context, Throwable error) {
    }
}
