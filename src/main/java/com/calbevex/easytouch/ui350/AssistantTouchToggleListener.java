/*
 * Handles a click on the row: flips the checkbox, stores the new state, then starts or stops the
 * service to match.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

/**
 * The float button row: switches the float button service on or off.
 */
final class AssistantTouchToggleListener implements View.OnClickListener {
    final GeneralSettingActivity activity;
    final CheckBox checkBox;

    AssistantTouchToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The new state is the inverse of the box's current state, so each click toggles.
        boolean enabled = !checkBox.isChecked();
        checkBox.setChecked(enabled);
        AppSettings.Holder.INSTANCE.setStartEasytouchEnabled(enabled);
        Intent intent = new Intent(activity, EasyTouchService.class);
        if (enabled) {
            intent.putExtra("isSaveTouchEnable", true);
            activity.startService(intent);
        } else {
            // Stopping builds an intent for the same service class; stopService matches the
            // component, so no extras are needed.
            activity.stopService(intent);
        }
    }
}
