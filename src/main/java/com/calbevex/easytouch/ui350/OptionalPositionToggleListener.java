package com.calbevex.easytouch.ui350;

import android.widget.CheckBox;

/**
 * The stick-to-edge row.
 */
final class OptionalPositionToggleListener extends PrefToggleListener {

    OptionalPositionToggleListener(GeneralSettingActivity activity, CheckBox checkBox) {
        super(checkBox, "optional_position");
    }
}
