package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

/**
 * The smart displacement row.
 */
final class SmartDisplacementToggleListener extends PrefToggleListener {

    SmartDisplacementToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, "smart_displacement");
    }
}
