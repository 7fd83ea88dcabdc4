/*
 * Click handler that runs PanelViewCommand's default action on the given PanelView; the clicked
 * view itself is ignored.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.service.model.action.PanelViewCommand;

final class PanelClickListener2 implements View.OnClickListener {
  private final PanelView panel;

  @Override
  public final void onClick(View v) {
    PanelView panel = this.panel;
    new PanelViewCommand().executeDefault(panel);
  }

  PanelClickListener2(PanelView panel) {
    this.panel = panel;
  }
}
