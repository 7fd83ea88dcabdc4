/*
 * Long-press handler on the guide's circle view: it dispatches event 36 with true, notifies the
 * dismiss listener if one is set, closes the dialog, and returns true so the press counts as
 * consumed.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

final class GuideLongClickListener implements View.OnLongClickListener {
  private final GuideDialog guideDialog;

  @Override
  public final boolean onLongClick(View v) {
    GuideDialog dialog = guideDialog;

    EventDispatcher.getInstance().dispatch(36, true, null);
    if (dialog.dismissListener != null) {
      dialog.dismissListener.onDismiss();
    }
    dialog.dismiss();

    return true;
  }

  GuideLongClickListener(GuideDialog guideDialog) {
    this.guideDialog = guideDialog;
  }
}
