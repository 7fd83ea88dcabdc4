// Stand-in for the Bugly crash reporter's context holder (com.tencent.bugly.crashreport.a_2):
// it only keeps the context it is given; no report is ever sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class a_2 {

    public static Context a;

    private a_2() {
    }
}
