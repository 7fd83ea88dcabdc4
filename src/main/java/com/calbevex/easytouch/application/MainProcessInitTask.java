/*
 * Init step for the process that ETApplication marks as main. It clears isInitializing, loads the
 * app info and records whether accessibility is on. When needed, it rebinds the notification
 * accessibility component, and finally it requests the float button with fromStatusBar true.
 */
package com.calbevex.easytouch.application;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.function.accessibility.service.NotifyAccessibilityForJBMR3;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

final class MainProcessInitTask implements Runnable {
    private final ETApplication app;

    MainProcessInitTask(ETApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        ETApplication app = this.app;
        // Cleared first so that the startFloatButton call at the end is not skipped.
        ETApplication.isInitializing = false;
        AppInfoManager.getInstance().init();
        boolean enableFromAccessibility = ActivityLauncher.isAccessibilityEnabled();
        ServicePrefs.InstanceHolder.INSTANCE.setStartNotificationServerFromWhere(enableFromAccessibility);
        // This branch is empty: there is nothing to rebind below SDK 18, when accessibility is
        // off, or when the component is already running.
        if (Build.VERSION.SDK_INT < 18
                || !ActivityLauncher.isAccessibilityEnabled()
                || ActivityLauncher.isRunning(NotifyAccessibilityForJBMR3.class)) {
        } else {
            ComponentName cn = new ComponentName(app, NotifyAccessibilityForJBMR3.class);
            if (Build.VERSION.SDK_INT >= 24) {
                // From SDK 24 the system can be asked directly to rebind the listener component.
                NotificationListenerService.requestRebind(cn);
            } else {
                PackageManager pm = app.getPackageManager();
                try {
                    // Older versions force a rebind by toggling the component to disabled and then
                    // enabled. Flag 1 is DONT_KILL_APP, and failures are only logged.
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        app.startFloatButton(true);
    }

}
