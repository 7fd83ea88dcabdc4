/*
 * Ties the row's checkbox to OPTIONAL_POSITION through the shared toggle, not inverted, so a
 * checked row stores true.
 */
package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

import com.calbevex.easytouch.module.action.PanelSetting;

/**
 * The stick-to-edge row.
 */
final class OptionalPositionToggleListener extends PrefToggleListener {

    OptionalPositionToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, PanelSetting.OPTIONAL_POSITION, false);
    }
}
