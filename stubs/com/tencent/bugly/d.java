// Stand-in for the Bugly crash reporter's entry point (com.tencent.bugly.d): it takes the strategy
// and the app id it is given and sends nothing anywhere.
package com.tencent.bugly;

import android.content.Context;

public final class d {

    private d() {
    }

    public static void a(b_2 crashStrategy) {
    }

    public static void a(Context context, String id) {
    }
}
