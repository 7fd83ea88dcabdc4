/*
 * Switches away from the current app by a method chosen from the platform level, and always
 * reports false.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.view.View;

import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class SystemModeAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                // Up to Lollipop, unless DeviceInfo.getVersionName() contains "5.0.2", Lollipop
                // itself uses switchToOtherApp and older releases use switchToMostUsedApp.
                // Everything else uses switchToRecentTask; for example, SDK 21 with "5.0.2" goes
                // to recent tasks.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && !DeviceInfo.getVersionName().contains("5.0.2")) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        SystemUtils.switchToOtherApp(context);
                    } else {
                        SystemUtils.switchToMostUsedApp(context);
                    }
                } else {
                    SystemUtils.switchToRecentTask(context);
                }
                break;
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return false;
    }

}
