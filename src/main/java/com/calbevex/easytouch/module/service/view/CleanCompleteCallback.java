/*
 * Clean-animation listener that re-enables the button that started the clean once the animation
 * ends, and can also ask the panel to refresh.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.function.clean.CleanAnimView;

final class CleanCompleteCallback implements CleanAnimView.AnimationListener {
  private final MainPanelView panel;
  private final View button;
  private final boolean animate;

  @Override
  public final void onAnimationEnd() {
    MainPanelView panel = this.panel;
    View button = this.button;
    boolean animate = this.animate;

    // The button is re-enabled in every case; only when animate is true is a panel refresh
    // scheduled 200 ms later.
    button.setEnabled(true);
    if (animate) {
      panel.postRefresh(200L);
    }
  }

  CleanCompleteCallback(MainPanelView panel, View button, boolean animate) {
    this.panel = panel;
    this.button = button;
    this.animate = animate;
  }
}
