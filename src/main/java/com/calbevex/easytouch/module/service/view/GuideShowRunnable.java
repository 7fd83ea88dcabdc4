/*
 * Deferred task that reveals the guide dialog's top and bottom views once their margins have been
 * set in the first layout pass.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

final class GuideShowRunnable implements Runnable {

  private final GuideDialog layoutListener;

  GuideShowRunnable(GuideDialog layoutListener) {
    this.layoutListener = layoutListener;
  }

  @Override
  public final void run() {
    GuideDialog dialog = layoutListener;

    dialog.topView.setVisibility(View.VISIBLE);
    dialog.bottomView.setVisibility(View.VISIBLE);
  }
}
