/*
 * Click handler that runs PanelViewCommand's default action on the main panel's emptyPanelView,
 * reading that field at click time rather than when the listener was created.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.service.model.action.PanelViewCommand;

final class PanelClickListener implements View.OnClickListener {
  private final MainPanelView panel;

  @Override
  public final void onClick(View v) {
    MainPanelView panel = this.panel;
    new PanelViewCommand().executeDefault(panel.emptyPanelView);
  }

  PanelClickListener(MainPanelView panel) {
    this.panel = panel;
  }
}
