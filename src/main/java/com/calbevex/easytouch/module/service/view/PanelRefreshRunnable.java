/*
 * Deferred task that rebinds a PanelItemView to its current itemInfo, with bind's flag set to
 * true.
 */
package com.calbevex.easytouch.module.service.view;

final class PanelRefreshRunnable implements Runnable {
  private final PanelItemView panel;

  @Override
  public final void run() {
    PanelItemView panel = this.panel;
    panel.bind(panel.itemInfo, true);
  }

  PanelRefreshRunnable(PanelItemView panel) {
    this.panel = panel;
  }
}
