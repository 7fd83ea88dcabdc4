/*
 * Ties the row's checkbox to SMART_HIDE through the shared toggle, not inverted, so a checked row
 * stores true.
 */
package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

import com.calbevex.easytouch.module.action.PanelSetting;

/**
 * The smart hide row.
 */
final class SmartHideToggleListener extends PrefToggleListener {

    SmartHideToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, PanelSetting.SMART_HIDE, false);
    }
}
