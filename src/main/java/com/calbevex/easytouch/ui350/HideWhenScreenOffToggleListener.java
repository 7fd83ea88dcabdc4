/*
 * Handles taps on the hide-when-screen-off row. The inherited toggle flips the row's checkbox and
 * stores SHOW_WHEN_SCREEN_OFF, and this subclass then greys out or re-enables the smart hide row
 * to match. The settings screen passes in the smart hide views.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.PanelSetting;

/**
 * The hide-when-screen-off row. While it is on, the smart hide row is disabled and greyed, as
 * when the screen opens.
 */
final class HideWhenScreenOffToggleListener extends PrefToggleListener {
    final GeneralSettingActivity activity;
    final RelativeLayout smartHideLayout;
    final CheckBox smartHideCheckbox;
    final TextView smartHideText;
    final TextView smartHideSummary;

    HideWhenScreenOffToggleListener(GeneralSettingActivity activity, CheckBox checkBox,
                                    RelativeLayout smartHideLayout, CheckBox smartHideCheckbox,
                                    TextView smartHideText, TextView smartHideSummary) {
        // inverted is true, so a checked row stores false for SHOW_WHEN_SCREEN_OFF: the row says
        // hide, while the setting says show.
        super(checkBox, PanelSetting.SHOW_WHEN_SCREEN_OFF, true);
        this.activity = activity;
        this.smartHideLayout = smartHideLayout;
        this.smartHideCheckbox = smartHideCheckbox;
        this.smartHideText = smartHideText;
        this.smartHideSummary = smartHideSummary;
    }

    @Override
    public void onClick(View v) {
        // The parent flips the checkbox first, so isChecked below reads the new state.
        super.onClick(v);
        boolean hideOn = checkBox.isChecked();
        smartHideLayout.setEnabled(!hideOn);
        smartHideCheckbox.setEnabled(!hideOn);
        smartHideText.setTextColor(activity.getResources().getColor(hideOn ? R.color.no_support_text_color : R.color.text_gray));
        smartHideSummary.setText(hideOn ? R.string.role_smart_hide_disable : R.string.role_smart_hide);
    }
}
