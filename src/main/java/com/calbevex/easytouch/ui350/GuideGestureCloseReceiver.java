/*
 * Finishes the guide's gesture setting screen on any broadcast it is registered for; the intent's
 * contents are not read.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the guide's gesture screen when the guide ends.
 */
final class GuideGestureCloseReceiver extends BroadcastReceiver {
    final GuideGestureSettingActivity activity;

    GuideGestureCloseReceiver(GuideGestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
