/*
 * Runs when the float button's theme drawable is ready and reapplies the saved alpha to the
 * button's background; the drawable argument is not used. Does nothing if the fragment has no
 * settings yet or is flagged destroyed.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class DisplayFloatButtonThemeCallback implements ThemeRequest.DrawableCallback {
  private final DisplayFloatButtonSettingFragment fragment;

  @Override public final void onDrawableReady(Drawable drawable) {
    DisplayFloatButtonSettingFragment fragment = this.fragment;
    if (fragment.settingInfo != null && !fragment.destroyed) {
      fragment.imgFloatButton.getBackground()
          .setAlpha(fragment.settingInfo.floatButtonAlpha);
    }
  }

  DisplayFloatButtonThemeCallback(DisplayFloatButtonSettingFragment fragment) {
    this.fragment = fragment;
  }
}
