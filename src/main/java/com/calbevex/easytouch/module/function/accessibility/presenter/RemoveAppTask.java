/*
 * Handles an app removal reported through onRemoved: if the presenter is alive and the app is
 * currently selected, it goes through removeApp, which updates the view, persists the removal and
 * broadcasts.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.function.accessibility.model.AppItem;

final class RemoveAppTask implements Runnable {
    private final AccessibilityPresenter presenter;
    private final AppInfo appInfo;

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final AccessibilityPresenter presenter = this.presenter;
        final AppInfo appInfo = this.appInfo;
        if (!presenter.destroyed) {
            // Apps that were never selected are ignored, so their removal causes no storage write.
            AppItem data = presenter.apps.get(appInfo.packageName);
            if (data != null) {
                // 已安装的应用被删除时，删除Apps中的记录
                presenter.removeApp(data);
            }
        }
    }

    RemoveAppTask(AccessibilityPresenter presenter, AppInfo appInfo) {
        this.presenter = presenter;
        this.appInfo = appInfo;
    }
}
