/*
 * Stops the service named by the intent that ClientMainSaveTouchTask builds, then asks the runtime
 * for a garbage collection.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Intent;

final class ClientMainStopServiceTask implements Runnable {
  private final ClientMainActivity activity;
  private final Intent intent;

  @Override public final void run() {
    activity.stopService(intent);
    System.gc();
  }

  ClientMainStopServiceTask(ClientMainActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }
}
