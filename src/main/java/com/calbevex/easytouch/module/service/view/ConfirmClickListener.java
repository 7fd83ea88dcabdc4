/*
 * Dialog button listener that forwards a click to the confirm hook of an optional callback; with a
 * null callback the click does nothing.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

  private final ViewCallbacks.Callback callback;

  @Override public final void onClick(DialogInterface dialog, int which) {
    ViewCallbacks.Callback cb = callback;
    if (cb != null) {
      cb.onConfirm();
    }
  }

  ConfirmClickListener(ViewCallbacks.Callback callback) {
    this.callback = callback;
  }
}
