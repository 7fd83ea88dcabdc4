/*
 * Runs when the panel background finishes loading and has the fragment reapply the saved panel
 * alpha; the drawable argument is ignored. Skipped while settingInfo is still null.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class DisplayPanelBackgroundCallback implements ThemeRequest.DrawableCallback {
  private final DisplayPanelSettingFragment fragment;

  @Override public final void onDrawableReady(Drawable drawable) {
    DisplayPanelSettingFragment fragment = this.fragment;
    if (fragment.settingInfo != null) {
      fragment.applyAlpha(fragment.settingInfo.panelAlpha);
    }
  }

  DisplayPanelBackgroundCallback(DisplayPanelSettingFragment fragment) {
    this.fragment = fragment;
  }
}
