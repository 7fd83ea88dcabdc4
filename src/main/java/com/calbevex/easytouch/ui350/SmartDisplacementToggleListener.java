/*
 * Ties the row's checkbox to SMART_DISPLACEMENT through the shared toggle, not inverted, so a
 * checked row stores true.
 */
package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

import com.calbevex.easytouch.module.action.PanelSetting;

/**
 * The smart displacement row.
 */
final class SmartDisplacementToggleListener extends PrefToggleListener {

    SmartDisplacementToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, PanelSetting.SMART_DISPLACEMENT, false);
    }
}
