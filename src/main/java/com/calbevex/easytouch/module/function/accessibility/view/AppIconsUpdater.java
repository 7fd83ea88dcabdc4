/*
 * Fills the dialog's appIcons slots in list order with launcher icons loaded at size 240, for up
 * to count of the AppInfo entries that RecentAppsLoader posts through TaskRunner.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;

import java.util.List;

final class AppIconsUpdater implements Runnable {
  private final List apps;
  private final int count;
  private final GuideNotificationSettingDialog.NotificationSettingView settingView;

  AppIconsUpdater(GuideNotificationSettingDialog.NotificationSettingView settingView, List apps, int count) {
    this.settingView = settingView;
    this.apps = apps;
    this.count = count;
  }

  @Override public final void run() {
    GuideNotificationSettingDialog.NotificationSettingView settingView = this.settingView;
    List apps = this.apps;
    int count = this.count;
    int i = 0;
    for (AppInfo appInfo : (List<AppInfo>) apps) {
      if (i >= count) break;
      settingView.appIcons[i].setImageDrawable(ActivityLauncher.loadAppIcon(appInfo.componentName, 240));
      ++i;
    }
    // The slot after the filled icons (or the first slot when none were found) shows the "more" icon
    if (i == count || i == 0) {
      settingView.appIcons[i].setImageResource(R.drawable.notification_more);
    }
  }
}
