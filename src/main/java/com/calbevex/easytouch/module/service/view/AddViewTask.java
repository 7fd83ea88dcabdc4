/*
 * Runnable that adds a floating button view to its window manager with the given layout params.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.WindowManager;

final class AddViewTask implements Runnable {

  private final FloatButtonView view;
  private final WindowManager.LayoutParams params;

  @Override public void run() {
    FloatButtonView v = view;
    WindowManager.LayoutParams lp = params;
    // The add only happens while the view has no parent and is not flagged detached, so a view is
    // never added twice.
    if (v.getParent() == null && !v.detached) {
      v.windowManager.addView(v, lp);
    }
  }

  AddViewTask(FloatButtonView floatButtonView, WindowManager.LayoutParams layoutParams) {
    this.view = floatButtonView;
    this.params = layoutParams;
  }
}
