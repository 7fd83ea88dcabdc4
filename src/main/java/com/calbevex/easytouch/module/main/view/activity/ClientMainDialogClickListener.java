/*
 * Dialog button handler on the client main screen that opens InitialSettingActivity for any button
 * it is attached to, ignoring which one.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.DialogInterface;

final class ClientMainDialogClickListener implements DialogInterface.OnClickListener {
  private final ClientMainActivity activity;

  @Override public final void onClick(final DialogInterface dialog, final int which) {
    InitialSettingActivity.start(activity);
  }

  ClientMainDialogClickListener(ClientMainActivity activity) {
    this.activity = activity;
  }
}
