package com.calbevex.easytouch;

import android.widget.CompoundButton;

/**
 * Shows the "select all" box checked or not, and marks the selection as changed.
 */
final class AllSelectCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppLauncherSelectActivity activity;

    AllSelectCheckedListener(AppLauncherSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setBackgroundResource(isChecked ? R.drawable.all_select_add_background : R.drawable.all_select_background);
        AppLauncherSelectActivity.setSelectionChanged(activity);
    }
}
