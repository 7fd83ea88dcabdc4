/*
 * Fetches AppInfoManager's app list for flag 2, strips the excluded package names, and posts the
 * list to UpdateEnabledTask, which compares its size with the selection.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;

import java.util.List;

final class LoadInstalledAppsTask implements Runnable {
    private final AccessibilityPresenter presenter;

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final AccessibilityPresenter presenter = this.presenter;
        final List appList = AppInfoManager.getInstance().getAppListByFlag(2);
        // 过滤掉需要排除的包名
        for (String packageName : PresetApps.packageNames) {
            // Edits the list returned by AppInfoManager in place.
            appList.remove(packageName);
        }
        // The presenter's destroyed flag is checked there, not here.
        TaskRunner.post(0, new UpdateEnabledTask(presenter, appList));
    }

    LoadInstalledAppsTask(AccessibilityPresenter presenter) {
        this.presenter = presenter;
    }
}
