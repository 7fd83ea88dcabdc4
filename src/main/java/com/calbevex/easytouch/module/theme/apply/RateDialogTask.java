/*
 * Runnable that opens a RateDialog for a ThemeApplyPresenter, with a RateDialogResultListener, and
 * does nothing once the presenter's view is destroyed.
 */
package com.calbevex.easytouch.module.theme.apply;

import com.calbevex.easytouch.module.function.ratedialog.RateDialog;

final class RateDialogTask implements Runnable {
  private final ThemeApplyPresenter holder;

  @Override
  public final void run() {
    ThemeApplyPresenter holder1 = holder;
    if (!holder1.view.isDestroyed()) {
      RateDialogResultListener listener =
          new RateDialogResultListener(holder1);
      RateDialog.create(holder1.context, listener).show();
    }
  }

  RateDialogTask(ThemeApplyPresenter owner) {
    holder = owner;
  }
}
