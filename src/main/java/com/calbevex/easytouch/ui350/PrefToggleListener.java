package com.calbevex.easytouch.ui350;

import android.view.View;
import android.widget.CheckBox;

import com.calbevex.simpletools.common.prefs.PreferenceUtil;

/**
 * A settings row that flips its checkbox and stores the new state under one key.
 */
class PrefToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    private final String key;

    PrefToggleListener(CheckBox checkBox, String key) {
        this.checkBox = checkBox;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !checkBox.isChecked();
        checkBox.setChecked(enabled);
        PreferenceUtil.putBoolean(key, enabled);
    }
}
