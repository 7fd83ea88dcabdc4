/*
 * Click listener for the settings action on WallpaperPickPresenter's permission-denied snackbar;
 * it calls OemCompat.canShowFloatWindow with that presenter's context.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class WallpaperSettingsClickListener implements View.OnClickListener {
  private final WallpaperPickPresenter presenter;

  @Override
  public final void onClick(View v) {
    WallpaperPickPresenter owner = presenter;
    OemCompat.canShowFloatWindow(owner.context);
  }

  WallpaperSettingsClickListener(WallpaperPickPresenter presenter) {
    this.presenter = presenter;
  }
}
