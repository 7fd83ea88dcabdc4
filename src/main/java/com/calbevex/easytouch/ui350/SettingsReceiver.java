package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the panel pages when a slot of the main panel was edited.
 */
final class SettingsReceiver extends BroadcastReceiver {
    final PanelSettingActivity activity;

    SettingsReceiver(PanelSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
