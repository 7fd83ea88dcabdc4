package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the picker when the system dialogs close (home or recents pressed).
 */
final class MainCloseReceiver extends BroadcastReceiver {
    final GuideMainPanelSelectActivity activity;

    MainCloseReceiver(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
