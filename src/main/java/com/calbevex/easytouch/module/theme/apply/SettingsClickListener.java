/*
 * Click listener for the settings action on ImagePickPresenter's permission-denied snackbar; it
 * calls OemCompat.canShowFloatWindow with the presenter's context.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class SettingsClickListener implements View.OnClickListener {
  private final ImagePickPresenter presenter;

  @Override
  public final void onClick(View v) {
    ImagePickPresenter owner = presenter;
    OemCompat.canShowFloatWindow(owner.context);
  }

  SettingsClickListener(ImagePickPresenter presenter) {
    this.presenter = presenter;
  }
}
