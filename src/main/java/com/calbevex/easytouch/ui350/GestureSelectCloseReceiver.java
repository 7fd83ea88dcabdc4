package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the picker when the guide moves on or ends.
 */
final class GestureSelectCloseReceiver extends BroadcastReceiver {
    final GestureSelectActivity350 activity;

    GestureSelectCloseReceiver(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
