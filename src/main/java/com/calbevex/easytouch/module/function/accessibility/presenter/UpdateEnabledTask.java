/*
 * Compares the size of the app list from LoadInstalledAppsTask with the number of selected apps
 * and sets the view's delete visibility from the result.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import java.util.List;

final class UpdateEnabledTask implements Runnable {

    private final AccessibilityPresenter presenter;
    private final List appList;

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final AccessibilityPresenter presenter = this.presenter;
        final List appList = this.appList;
        // Example: 12 listed apps and 12 selected gives true; 12 and 11 gives false. Only equality
        // counts.
        if (!presenter.destroyed) {
            // 如果已选择的APP数量等于已安装的APP数量，则代表不能再选择APP了
            presenter.view.setDeleteVisible(appList.size() == presenter.apps.size());
        }
    }

    UpdateEnabledTask(AccessibilityPresenter presenter, List appList) {
        this.presenter = presenter;
        this.appList = appList;
    }
}
