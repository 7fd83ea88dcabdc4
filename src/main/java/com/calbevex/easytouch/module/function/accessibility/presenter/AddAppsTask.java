/*
 * Turns a list of saved package names into AppItems and hands the result to ReplaceAppsTask.
 * Excluded names are stripped first, then each remaining name is looked up in AppInfoManager, and
 * blank or unresolvable names are dropped. The built map replaces the presenter's selection even
 * when it is empty or the input was null.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;
import com.calbevex.easytouch.module.function.accessibility.model.AppItem;

import java.util.List;

final class AddAppsTask implements Runnable {
    private final AccessibilityPresenter presenter;
    private final List<String> apps;

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final AccessibilityPresenter presenter = this.presenter;
        List<String> packageNames = this.apps;
        ArrayMap<String, AppItem> apps = new ArrayMap<>();
        if (packageNames != null && !packageNames.isEmpty()) {
            // 过滤掉需要排除的包名
            for (String packageName : PresetApps.packageNames) {
                // Mutates the caller's list in place, so it must support remove.
                packageNames.remove(packageName);
            }

            // 已安装应用的数据源
            final AppInfoManager appInfoManager = AppInfoManager.getInstance();
            for (String packageName : packageNames) {
                // Blank names and repeats are skipped. Example: ["com.a", "", "com.a",
                // "com.android.dialer"] loses the dialer entry to the exclusion loop, then yields
                // one item keyed "com.a" if AppInfoManager returns an AppInfo for it.
                if (!TextUtils.isEmpty(packageName) && !apps.containsKey(packageName)) {
                    AppInfo appInfo = appInfoManager.getAppInfo(packageName);
                    if (appInfo != null) {
                        AppItem data = new AppItem();
                        data.label = appInfo.appName;
                        data.packageName = appInfo.packageName;
                        data.icon = ActivityLauncher.loadIcon(appInfo.componentName,
                                PanelConfig.DEFAULT_BUTTON_PX);
                        data.summary = appInfo.pinyin;
                        apps.put(packageName, data);
                    }
                }
            }
        }

        // Posted even when the map is empty, so a saved list with no resolvable names clears the
        // selection.
        TaskRunner.post(0, new ReplaceAppsTask(presenter, apps));
    }

    AddAppsTask(AccessibilityPresenter presenter, List<String> apps) {
        this.presenter = presenter;
        this.apps = apps;
    }
}
