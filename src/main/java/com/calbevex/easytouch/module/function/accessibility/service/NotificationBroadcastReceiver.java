/*
 * Translates broadcast actions into EventDispatcher commands for receiver 28, each posted to
 * TaskRunner with 0 and carrying the Intent as extra: app-list change 3, remove one 1, remove all
 * 2, back 4, power 5, recents 6. EasyTouchAccessibilityService registers it in onCreate and
 * handles commands 3 to 6.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, final Intent intent) {
        // A switch on a null String throws, so null or empty actions are rejected first; unmatched
        // actions are ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;

        switch (intent.getAction()) {
            case "com.calbevex.easytouch.NOTIFICATION_APP_CHANGED": // 包名列表发生了改变
                // Dispatch happens later through TaskRunner, not inside onReceive; the lambda
                // captures the Intent, which the language requires to be effectively final.
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(3),
                        intent
                ));
                break;
            case "com.calbevex.easytouch.command_remove_notification": // 删除消息命令
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(1),
                        intent
                ));
                break;
            case "com.calbevex.easytouch.command_removeall_notification": // 删除所有消息命令
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(2),
                        intent
                ));
                break;
            case "com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_BACK":
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(4),
                        intent
                ));
                break;
            case "com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_POWER":
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(5),
                        intent
                ));
                break;
            case "com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_RECENTS":
                TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(
                        28,
                        Integer.valueOf(6),
                        intent
                ));
                break;
        }
    }
}
