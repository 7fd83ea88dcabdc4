/*
 * Single shared dialog listener whose click does nothing, so the done button of the cancellation
 * dialog only closes it.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.DialogInterface;

final class WebViewHelpDialogClickListener implements DialogInterface.OnClickListener {
  final static DialogInterface.OnClickListener NO_OP_LISTENER = new WebViewHelpDialogClickListener();

  private WebViewHelpDialogClickListener() {
  }

  @Override public final void onClick(final DialogInterface dialog, final int which) {
    WebViewHelpAcitivity.UninstallInterface.doNothing();
  }
}
