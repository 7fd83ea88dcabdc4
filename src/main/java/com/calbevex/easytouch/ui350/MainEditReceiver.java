package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the guide's picker when the guide moves on or ends.
 */
final class MainEditReceiver extends BroadcastReceiver {
    final GuideMainPanelSelectActivity activity;

    MainEditReceiver(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
