package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

/**
 * The smart hide row.
 */
final class SmartHideToggleListener extends PrefToggleListener {

    SmartHideToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, "smart_hide");
    }
}
