/*
 * Panel listener that puts its PanelView into edit mode on every panel action and ignores the
 * state flag.
 */
package com.calbevex.easytouch.module.service.view;

final class PanelStateListener implements BasePanelView.PanelListener {
  private final PanelView panel;

  PanelStateListener(PanelView panel) {
    this.panel = panel;
  }

  @Override
  public final void onPanelAction(boolean state) {
    panel.startEditMode();
  }
}
