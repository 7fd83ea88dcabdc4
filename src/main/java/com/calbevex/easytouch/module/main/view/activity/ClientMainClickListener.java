/*
 * On click, lets the activity show its shortcut tip if its own check allows it, then removes the
 * shortcut description view from the layout.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.view.View;

final class ClientMainClickListener implements View.OnClickListener {
  private final ClientMainActivity activity;

  @Override public final void onClick(View v) {
    final ClientMainActivity activity = this.activity;
    activity.showShortcutTipIfNeeded();
    activity.shortcutDesView.setVisibility(View.GONE);
  }

  ClientMainClickListener(ClientMainActivity activity) {
    this.activity = activity;
  }
}
