/*
 * Deferred task that dispatches event 31 with state 2, but only while its KeyboardWatcherView is
 * attached, so a removed watcher sends nothing.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

final class KeyboardHiddenNotifier implements Runnable {

  private final KeyboardWatcherView keyboardView;

  @Override
  public final void run() {
    if (!keyboardView.detached) {
      EventDispatcher.getInstance().dispatch(
          31,
          2,
          null);
    }
  }

  KeyboardHiddenNotifier(KeyboardWatcherView keyboardView) {
    this.keyboardView = keyboardView;
  }
}
