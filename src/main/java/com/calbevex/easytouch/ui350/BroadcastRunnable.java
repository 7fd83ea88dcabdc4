package com.calbevex.easytouch.ui350;

import android.content.Intent;

/**
 * Sends the slot picker's finish action, which closes the pickers still open for the slot.
 */
final class BroadcastRunnable implements Runnable {
    final CustomNotificationItemSelectActivity350 activity;

    BroadcastRunnable(CustomNotificationItemSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getApplicationContext().sendBroadcast(new Intent(activity.finishAction));
    }
}
