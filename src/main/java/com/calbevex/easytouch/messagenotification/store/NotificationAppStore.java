package com.calbevex.easytouch.messagenotification.store;

import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;

/**
 * The apps whose notifications the panel shows, as kept by the service (ServicePrefs).
 */
public class NotificationAppStore {
    /** The notification apps screen reloads the list on this action. */
    public static final String ACTION_SHOW_APP = "com.calbevex.easytouch.ACTION_SHOW_APP";
    /** The service reloads the list on this action. */
    static final String ACTION_NOTIFICATION_APP_CHANGED = "com.calbevex.easytouch.NOTIFICATION_APP_CHANGED";

    public static ArrayList<String> loadApps(Context context) {
        return new ArrayList<String>(ServicePrefs.InstanceHolder.INSTANCE.getNotificationedApps());
    }

    public static boolean containsApp(Context context, String packageName) {
        return ServicePrefs.InstanceHolder.INSTANCE.getNotificationedApps().contains(packageName);
    }

    public static void notifyAppsChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_APP_CHANGED));
    }
}
