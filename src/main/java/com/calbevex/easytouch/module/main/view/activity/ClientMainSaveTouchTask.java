/*
 * Runs the save-touch switch, turning EasyTouchService on or off. Turning on needs the overlay
 * permission: without it the user is sent to a settings screen and nothing starts. With it, the
 * service starts with the isSaveTouchEnable extra and the starting dialog appears. Turning off
 * first dispatches event 21 and then posts the service stop as a separate task.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Intent;

import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

final class ClientMainSaveTouchTask implements Runnable {
  private final ClientMainActivity activity;
  private final boolean saveTouchEnabled;

  @Override public final void run() {
    ClientMainActivity activity = this.activity;
    final boolean isSaveTouchOpen = this.saveTouchEnabled;
    // Built before the branch because the stop path passes this same explicit intent to
    // stopService.
    final Intent startIntent = new Intent(activity, EasyTouchService.class);
    if (isSaveTouchOpen) {
      boolean hasPermission = PermissionHelper.hasPermissions(activity, "SYSTEM_ALERT_WINDOW");
      if (!hasPermission) {
        SettingsNavigator.openSettings(activity, 9);
      } else {
        startIntent.putExtra("isSaveTouchEnable", true);
        activity.startService(startIntent);
        activity.showStartingDialog();
      }
    } else {
      EventDispatcher.getInstance().dispatch(21, null, null);
      TaskRunner.post(0, new ClientMainStopServiceTask(activity, startIntent));
    }
  }

  ClientMainSaveTouchTask(ClientMainActivity activity, boolean saveTouchEnabled) {
    this.activity = activity;
    this.saveTouchEnabled = saveTouchEnabled;
  }
}
