/*
 * Opens the companion cleaner app from the panel, or its store page when AppInfoManager has no
 * entry for it, then shows the panel again. execute returns false for every mode, including
 * ID_FOUR after launching.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.net.Uri;
import android.view.View;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class EasyCleanerCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                // The store fallback uses the application instance from ETApplication, not the
                // inherited context field.
                final ETApplication context = ETApplication.getInstance();
                final AppInfoManager manager = AppInfoManager.getInstance();
                final AppInfo cleanerAppInfo = manager.getAppInfo("com.calbevex.easycleaner");
                // A non-null AppInfo supplies the componentName that startComponent launches
                // directly.
                if (cleanerAppInfo != null) {
                    ActivityLauncher.startComponent(cleanerAppInfo.componentName);
                } else {
                    // not installed: open the store page
                    final Uri uri = Uri.parse("market://details?id=com.calbevex.easycleaner");
                    ActivityLauncher.openUri(context, uri);
                }
                // Runs after either branch, so the panel is shown whether the app or the store
                // page was opened.
                panel.setShownAnimated(true, false);
                break;
        }

        return false;
    }
}
