/*
 * Collects up to count AppInfo entries from the stored preset package list after removing each
 * name in PresetApps.packageNames. It then posts them to AppIconsUpdater through TaskRunner to
 * fill the dialog's icons. Packages that AppInfoManager returns null for are skipped.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;

import java.util.ArrayList;
import java.util.List;

final class RecentAppsLoader implements Runnable {
  private final int count;
  private final GuideNotificationSettingDialog.NotificationSettingView settingView;

  RecentAppsLoader(GuideNotificationSettingDialog.NotificationSettingView settingView, int count) {
    this.settingView = settingView;
    this.count = count;
  }

  @Override public final void run() {
    GuideNotificationSettingDialog.NotificationSettingView settingView = this.settingView;
    int count = this.count;
    List<String> recentList = PresetApps.loadPresets(settingView.context);
    for (String presetPkg : PresetApps.packageNames) {
      recentList.remove(presetPkg);
    }

    AppInfoManager manager = AppInfoManager.getInstance();
    List<AppInfo> result = new ArrayList<>(count);
    int i = 0;
    for (String pkg : recentList) {
      AppInfo appInfo = manager.getAppInfo(pkg);
      if (appInfo != null) {
        result.add(appInfo);
        ++i;
      }
      // Only resolved packages raise i, so with count 3 the loop ends at the third package that
      // gave an AppInfo, however many failed before it.
      if (i == count) break;
    }
    TaskRunner.post(0, new AppIconsUpdater(settingView, result, count));
  }
}
