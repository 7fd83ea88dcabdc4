/*
 * Theme-load callback that records in flagUnused whether the panel's theme drawable is bright;
 * IndicatorDotsCallback reads that flag to choose its default dot. A null drawable leaves the flag
 * unchanged.
 */
package com.calbevex.easytouch.module.service.view;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class PanelThemeDrawableCallback implements ThemeRequest.DrawableCallback {
  private final MainPanelView panel;

  @Override
  public final void onDrawableReady(Drawable paramTheme) {
    MainPanelView panel = this.panel;
    if (paramTheme != null) {
      panel.flagUnused = DrawableUtils.isBright(DrawableUtils.toBitmap(paramTheme));
    }
  }

  PanelThemeDrawableCallback(MainPanelView panel) {
    this.panel = panel;
  }
}
