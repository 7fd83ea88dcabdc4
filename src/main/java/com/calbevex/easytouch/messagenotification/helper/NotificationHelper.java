package com.calbevex.easytouch.messagenotification.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calbevex.easytouch.messagenotification.store.NotificationAppStore;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;

/**
 * Whether the panel shows the notifications of the chosen apps, and the list of those apps. Both
 * are the service's own settings (ServicePrefs).
 */
public class NotificationHelper {

    public NotificationHelper(Context context) {
    }

    public void saveApps(Context context, ArrayList<String> packages) {
        ServicePrefs.InstanceHolder.INSTANCE.setNotificationedApps(packages);
    }

    public static boolean isEnabled(Context context) {
        return ServicePrefs.InstanceHolder.INSTANCE.isReceiveNotificationedEnable();
    }

    public static void setEnabled(Context context, boolean enabled) {
        ServicePrefs.InstanceHolder.INSTANCE.setReceiveNotificationedEnable(enabled);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Tells the notification apps screen and the service that the list changed. */
    public static void apply(Context context) {
        context.sendBroadcast(new Intent(NotificationAppStore.ACTION_SHOW_APP));
        NotificationAppStore.notifyAppsChanged(context);
    }
}
