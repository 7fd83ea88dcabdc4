/*
 * Deferred task that shows the rate dialog on the panel's context, with a MainPanelRateListener
 * for its result, and then dispatches event 16 with false for both data arguments.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.function.ratedialog.RateDialog;

final class RateDialogRunnable implements Runnable {
  private final MainPanelView panel;

  @Override
  public final void run() {
    MainPanelView panel = this.panel;
    RateDialog.create(panel.context, new MainPanelRateListener(panel)).show();
    EventDispatcher.getInstance().dispatch(16, false, false);
  }

  RateDialogRunnable(MainPanelView panel) {
    this.panel = panel;
  }
}
