/*
 * Runs after an app is removed. Each slot holding that app is switched to an unused quick-setting
 * action, or to ACTION_NULL when all are in use, through presenter.setWidget, which updates the
 * view, saves the slots and broadcasts.
 */
package com.calbevex.easytouch.module.notifyWidget.b;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;

final class WidgetUpdateTask implements Runnable {
    private final WidgetPresenterImpl presenter;
    private final AppInfo appInfo;

    WidgetUpdateTask(WidgetPresenterImpl presenter, AppInfo appInfo) {
        this.presenter = presenter;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        WidgetPresenterImpl presenter = this.presenter;
        AppInfo appInfo = this.appInfo;
        if (!presenter.destroyed) {
            for (int i = 0; i < presenter.widgets.size(); ++i) {
                WidgetInfo widgetInfo = presenter.widgets.valueAt(i);
                // A slot refers to an app when its state is 200 and its idText equals the removed
                // package name; slots with other states are left alone.
                if (widgetInfo != null && widgetInfo.state == 200 && widgetInfo.idText.equals(appInfo.packageName)) {
                    int key = presenter.widgets.keyAt(i);
                    WidgetInfo replacement = null;
                    ActionHelper.ActionType actionType;

                    // 找到第一个尚未添加的快捷开关作为替换
                    ActionHelper.ActionType[] actions = ActionHelper.quickSettingActions;
                    int length = actions.length;
                    for (int j = 0; j < length; ++j) {
                        actionType = actions[j];
                        boolean contain = false;

                        for (int k = 0; k < presenter.widgets.size(); ++k) {
                            WidgetInfo other = presenter.widgets.valueAt(k);
                            if (other != null && other.state == actionType.id) {
                                contain = true;
                                break;
                            }
                        }
                        if (!contain) {
                            replacement = new WidgetInfo(actionType);
                            break;
                        }
                    }

                    if (replacement == null) {
                        actionType = ActionHelper.ActionType.ACTION_NULL;
                        replacement = new WidgetInfo(actionType);
                    }

                    // put with an existing key replaces the value without changing size, so the
                    // outer loop keeps its place. Because each replacement is stored before the
                    // next match is handled, two slots for the same app get different actions.
                    presenter.setWidget(key, replacement);
                }
            }
        }

    }
}
