/*
 * Handles the confirm button of an advanced-setting dialog by sending the chosen setting and its
 * value to the activity's presenter. It reads the index that AdvanceSettingRadioListener last
 * stored on the activity, so the value sent is whatever selectedIndex holds at click time.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.action.PanelSetting;

final class AdvanceSettingClickListener implements DialogInterface.OnClickListener {
  private final AdvanceSettingActivity activity;
  private final PanelSetting settingKey;

  @Override public final void onClick(DialogInterface dialog, int which) {
    AdvanceSettingActivity activity = this.activity;
    final PanelSetting settingKey = this.settingKey;
    final int selectedIndex = activity.selectedIndex;
    int value;
    // The screenshot delay maps the index through PanelConfig.DELAY_STEPS, so index 2 stores
    // DELAY_STEPS[2]. Every other setting stores the index itself.
    if (settingKey == PanelSetting.SCREENSHOT_DELAY) {
      value = PanelConfig.DELAY_STEPS[activity.selectedIndex];
    } else {
      value = selectedIndex;
    }
    activity.presenter.setValue(settingKey, Integer.valueOf(value));
  }

  AdvanceSettingClickListener(final AdvanceSettingActivity activity, final PanelSetting settingKey) {
    this.activity = activity;
    this.settingKey = settingKey;
  }
}
