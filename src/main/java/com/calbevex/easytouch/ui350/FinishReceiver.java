/*
 * Finishes the slot picker on any broadcast it receives; the intent is not read, so which actions
 * reach it depends on the filter it is registered with.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the slot picker on its finish action.
 */
final class FinishReceiver extends BroadcastReceiver {
    final CustomNotificationItemSelectActivity350 activity;

    FinishReceiver(CustomNotificationItemSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
