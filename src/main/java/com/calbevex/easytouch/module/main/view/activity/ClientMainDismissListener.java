/*
 * Whenever a dialog on the client main screen is dismissed, by any means, the activity broadcasts
 * that the float button is shown.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.DialogInterface;

final class ClientMainDismissListener implements DialogInterface.OnDismissListener {
  private final ClientMainActivity activity;

  @Override public final void onDismiss(DialogInterface dialog) {
    activity.broadcastFloatButtonShown(true);
  }

  ClientMainDismissListener(ClientMainActivity activity) {
    this.activity = activity;
  }
}
