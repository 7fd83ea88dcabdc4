/*
 * Theme-load callback that puts the loaded drawable into a PanelItemView's icon view, passing the
 * value through unchanged.
 */
package com.calbevex.easytouch.module.service.view;

import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class IconDrawableCallback implements ThemeRequest.DrawableCallback {
  private final PanelItemView iconView;

  @Override
  public final void onDrawableReady(Drawable paramDrawable) {
    this.iconView.iconView.setImageDrawable(paramDrawable);
  }

  IconDrawableCallback(PanelItemView iconView) {
    this.iconView = iconView;
  }
}
