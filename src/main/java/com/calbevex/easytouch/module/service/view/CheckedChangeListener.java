/*
 * Forwards a compound button's checked-state change, with the new state, to the toggle hook of an
 * optional callback; with a null callback nothing happens.
 */
package com.calbevex.easytouch.module.service.view;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  private final ViewCallbacks.Callback callback;

  @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ViewCallbacks.Callback cb = callback;
    if (cb != null) {
      cb.onToggle(isChecked);
    }
  }

  CheckedChangeListener(ViewCallbacks.Callback callback) {
    this.callback = callback;
  }
}
