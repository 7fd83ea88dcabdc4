/*
 * Handles taps on the control panel row by flipping its checkbox and passing the new state to
 * SettingsHelper.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;
import android.widget.CheckBox;

import com.calbevex.easytouch.controller.SettingsHelper;

/**
 * The control panel row: switches the panel on or off.
 */
final class PanelToggleListener implements View.OnClickListener {
    final GeneralSettingActivity activity;
    final CheckBox checkBox;

    PanelToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The new state is the opposite of the box's current one; the box is set before storing,
        // so the row shows the tap at once.
        boolean enabled = !checkBox.isChecked();
        checkBox.setChecked(enabled);
        SettingsHelper.getInstance().setPanelEnabled(activity.getApplicationContext(), enabled);
    }
}
