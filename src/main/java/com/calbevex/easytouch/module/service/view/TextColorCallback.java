package com.calbevex.easytouch.module.service.view;

import android.content.res.ColorStateList;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

/**
 * Theme value callback that applies one text color to both the title and the description of a
 * PanelItemView; the value must be a ColorStateList, or the cast throws.
 */
final class TextColorCallback implements ThemeLoader2.ValueCallback {
  private final PanelItemView panel;

  @Override
  public final void onValue(Object textColor) {
    PanelItemView panel = this.panel;
    panel.titleView.setTextColor((ColorStateList) textColor);
    panel.descView.setTextColor((ColorStateList) textColor);
  }

  TextColorCallback(PanelItemView panel) {
    this.panel = panel;
  }
}
