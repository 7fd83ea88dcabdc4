/*
 * Theme value callback that sets the delivered value as the hint text color of the empty panel;
 * the value must be an Integer.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class TextColorListener implements ThemeLoader2.ValueCallback {

  private final EmptyPanelView panel;

  @Override public void onValue(Object obj) {
    this.panel.hintText.setTextColor(((Integer) obj).intValue());
  }

  TextColorListener(EmptyPanelView emptyPanelView) {
    this.panel = emptyPanelView;
  }
}
