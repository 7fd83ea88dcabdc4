// Stand-in for the obfuscated Umeng analytics agent (com.umeng.a.a_2 = MobclickAgent): events,
// errors and sessions are dropped, nothing is sent.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public final class a_2 {

    private a_2() {
    }

    public static void a() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void a(Context context, Throwable error) {
    }

    public static void b(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
    }
}
