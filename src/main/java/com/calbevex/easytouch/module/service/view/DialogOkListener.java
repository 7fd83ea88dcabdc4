/*
 * Shared dialog-button listener that broadcasts event 24 with no data whenever a button using it
 * is pressed; which button was pressed is ignored.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

public final class DialogOkListener implements DialogInterface.OnClickListener {
  public static final DialogInterface.OnClickListener INSTANCE = new DialogOkListener();

  private DialogOkListener() {
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    EventDispatcher.getInstance().dispatch(24, null, null);
  }
}
