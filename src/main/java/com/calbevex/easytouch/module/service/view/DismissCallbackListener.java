/*
 * Dialog dismiss listener that forwards the dismissal to the dismissed hook of an optional
 * callback; with a null callback nothing happens.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {

  private final ViewCallbacks.Callback callback;

  @Override public final void onDismiss(DialogInterface dialog) {
    ViewCallbacks.Callback cb = callback;
    if (cb != null) {
      cb.onDismissed();
    }
  }

  DismissCallbackListener(ViewCallbacks.Callback callback) {
    this.callback = callback;
  }
}
