/*
 * Deferred task that dispatches event 31 with state 1; it sends nothing if its KeyboardWatcherView
 * is detached when the task runs.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

final class KeyboardShownNotifier implements Runnable {

  private final KeyboardWatcherView keyboardView;

  @Override
  public final void run() {
    if (!keyboardView.detached) {
      EventDispatcher.getInstance().dispatch(
          31,
          1,
          null);
    }
  }

  KeyboardShownNotifier(KeyboardWatcherView keyboardView) {
    this.keyboardView = keyboardView;
  }
}
