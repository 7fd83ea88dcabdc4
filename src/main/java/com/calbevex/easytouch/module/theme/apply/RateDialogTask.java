package com.calbevex.easytouch.module.theme.apply;

import com.calbevex.easytouch.module.function.ratedialog.RateDialog;

/**
 * Shows the rate dialog only while the presenter's host is alive, because it uses the presenter's
 * context.
 */
final class RateDialogTask implements Runnable {
  private final RateDialogHolder holder;

  @Override
  public final void run() {
    RateDialogHolder holder1 = holder;
    if (!holder1.presenter.view.isDestroyed()) {
      RateDialogTaskListener listener =
          new RateDialogTaskListener(holder1);
      RateDialog.create(holder1.presenter.context, listener).show();
    }
  }

  RateDialogTask(RateDialogHolder owner) {
    holder = owner;
  }
}
