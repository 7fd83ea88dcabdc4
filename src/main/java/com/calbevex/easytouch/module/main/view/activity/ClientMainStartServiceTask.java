/*
 * Starts EasyTouchService with the tag_show_guild extra and shows the starting dialog. If the
 * activity is already destroyed when this runnable runs, it does neither.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Intent;

import com.calbevex.easytouch.module.service.view.EasyTouchService;

final class ClientMainStartServiceTask implements Runnable {
  private final ClientMainActivity activity;

  @Override public final void run() {
    ClientMainActivity activity = this.activity;
    if(!activity.isDestroyed()) {
      activity.showStartingDialog();
      Intent intent = new Intent(activity, EasyTouchService.class);
      intent.putExtra("tag_show_guild", true);
      activity.startService(intent);
    }
  }

  ClientMainStartServiceTask(ClientMainActivity activity) {
    this.activity = activity;
  }
}
