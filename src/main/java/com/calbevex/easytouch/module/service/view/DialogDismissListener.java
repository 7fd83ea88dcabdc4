/*
 * Shared dismiss listener that broadcasts event 25 with true whenever any dialog using it closes.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  /**
   * The listener holds no state, so this one instance serves every dialog.
   */
  public static final DialogInterface.OnDismissListener INSTANCE = new DialogDismissListener();

  private DialogDismissListener() {
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    EventDispatcher.getInstance().dispatch(25, true, null);
  }
}
