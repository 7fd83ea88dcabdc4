package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.module.function.accessibility.view.GuideNotificationSettingDialog;

/**
 * Told that the notification service has started, it shows the response guide, which offers to
 * choose the apps whose messages are shown.
 */
public final class AccessibilityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GuideNotificationSettingDialog.createDialog(context, GuideNotificationSettingDialog.TYPE_RESPONSE).show();
    }
}
