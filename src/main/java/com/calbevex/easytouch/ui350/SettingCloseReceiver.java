/*
 * Finishes the guide's settings screen on any broadcast it receives; which broadcasts arrive
 * depends on the filter it is registered with.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the guide's settings screen when the guide ends.
 */
final class SettingCloseReceiver extends BroadcastReceiver {
    final GuideSettingAcitivity activity;

    SettingCloseReceiver(GuideSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
