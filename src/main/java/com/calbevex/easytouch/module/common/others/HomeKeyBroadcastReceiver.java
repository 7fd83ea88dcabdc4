/*
 * Turns the close-system-dialogs broadcast into dispatcher event 27. register attaches a fresh
 * receiver for that action, and onReceive maps the intent's reason extra to a key code and posts
 * the dispatch through TaskRunner.post(0, ...).
 */
package com.calbevex.easytouch.module.common.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";
    static final String SYSTEM_RECENT_APPS = "recentapps";

    public HomeKeyBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;

        String reason = intent.getStringExtra(SYSTEM_REASON);

        // Reasons map as globalactions to 1, homekey to 2 and recentapps to 3. Any other reason
        // leaves key at -1, and nothing is dispatched.
        if (!TextUtils.isEmpty(reason) && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            int key = -1;
            if ("globalactions".equals(reason)) {
                key = 1;
            } else if (SYSTEM_HOME_KEY.equals(reason)) {
                key = 2;
            } else if (SYSTEM_RECENT_APPS.equals(reason)) {
                key = 3;
            }
            if (key != -1) {
                int finalKey = key;
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(27, finalKey, null));
            }
        }
    }

    /**
     * Each call registers a new receiver instance and keeps no reference to it.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(new HomeKeyBroadcastReceiver(), filter);
    }
}
