// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): events are dropped,
// nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
