/*
 * Click handler for the guide's OK button: it first notifies the dialog's dismiss listener, if one
 * is set, and then closes the dialog.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
  private final GuideDialog guideDialog;

  @Override
  public final void onClick(View v) {
    GuideDialog dialog = guideDialog;

    if (dialog.dismissListener != null) {
      dialog.dismissListener.onDismiss();
    }
    dialog.dismiss();
  }

  GuideClickListener(GuideDialog guideDialog) {
    this.guideDialog = guideDialog;
  }
}
