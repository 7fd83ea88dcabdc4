// Stand-in for the Bugly crash reporter's entry point (com.tencent.bugly.d): it keeps the strategy
// and the app id it is given and sends nothing anywhere.
package com.tencent.bugly;

import android.content.Context;

public final class d {

    private static b_2 strategy;
    private static String appId;

    private d() {
    }

    public static void a(b_2 crashStrategy) {
        strategy = crashStrategy;
    }

    public static void a(Context context, String id) {
        appId = id;
    }
}
