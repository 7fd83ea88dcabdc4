/*
 * Opens a calendar for a panel entry. It tries the app the user picked earlier, then
 * DeviceCompat's calendar launcher, and only when both fail does it search the installed apps
 * through CalendarAppLoader, which passes its result back to openApps. A pick made in the dialog
 * is saved in ServicePrefs, so later calls start that app on the first try.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.ComponentName;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.compat.device.DeviceCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.AppPickerDialogFactory;

import java.util.List;

public final class CalendarAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                ComponentName chosenApp = ServicePrefs.InstanceHolder.INSTANCE.getOpenCalendarDefaultApp();
                // Order of attempts: a stored app that starts skips the DeviceCompat call, while a
                // null or failing one falls through to it. The loader is posted only when both
                // fail, and that break skips the hide so openApps can hide the panel later.
                if ((chosenApp == null || !ActivityLauncher.startComponent(chosenApp))
                        && !DeviceCompat.openCalendar(context)) {
                    // Nothing could be opened directly: look up matching apps and let the user pick
                    TaskRunner.post(2, new CalendarAppLoader(this));
                    break;
                }
                panel.setShownAnimated(false, false);
                break;
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        // True is returned for every id, whether or not anything launched.
        return true;
    }

    void openApps(List<AppInfo> apps) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        // An empty or null list does nothing and the panel stays shown. A single match is launched
        // without being saved as the default, and the panel hides whatever startComponent returns.
        if (apps.size() == 1) {
            AppInfo app = apps.get(0);
            ActivityLauncher.startComponent(new ComponentName(app.packageName, app.className));
            panel.setShownAnimated(false, false);
        } else {
            AppPickerDialogFactory.create(context, apps, component -> {
                ServicePrefs.InstanceHolder.INSTANCE.setOpenCalendarDefaultApp(component);
                ActivityLauncher.startComponent(component);
                panel.setShownAnimated(false, false);
            }).show();
        }
    }
}
