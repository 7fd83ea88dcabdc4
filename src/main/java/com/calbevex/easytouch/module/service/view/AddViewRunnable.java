/*
 * Deferred task that adds a MainPanelView to its window manager with the given layout params.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.WindowManager;

final class AddViewRunnable implements Runnable {
  private final MainPanelView panel;
  private final WindowManager.LayoutParams params;

  @Override
  public final void run() {
    MainPanelView panel = this.panel;
    WindowManager.LayoutParams params = this.params;

    // The check runs when the task runs, not when it is posted: a panel that already has a parent,
    // or is flagged panelVisible, is skipped, so the same view is never added twice.
    if (panel.getParent() == null && !panel.panelVisible) {
      panel.windowManager.addView(panel, params);
    }
  }

  AddViewRunnable(MainPanelView panel, WindowManager.LayoutParams params) {
    this.panel = panel;
    this.params = params;
  }
}
