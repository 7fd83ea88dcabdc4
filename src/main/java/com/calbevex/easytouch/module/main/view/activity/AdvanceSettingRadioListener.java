/*
 * Records each radio selection in the activity's selectedIndex field, where
 * AdvanceSettingClickListener reads it on confirm; nothing is saved before then.
 */
package com.calbevex.easytouch.module.main.view.activity;

import com.calbevex.easytouch.module.common.view.common.CustomRadioGroup;

final class AdvanceSettingRadioListener
    implements CustomRadioGroup.IndexSelectListener {
  private final AdvanceSettingActivity activity;

  @Override public final void onRadioSelected(final int selectedIndex) {
    activity.selectedIndex = selectedIndex;
  }

  AdvanceSettingRadioListener(final AdvanceSettingActivity activity) {
    this.activity = activity;
  }
}
