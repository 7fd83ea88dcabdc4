/*
 * Loads the chosen notification apps as a fresh list from the store and writes a new list straight
 * into the service settings; saving sends no broadcast, so listeners learn of the change only when
 * told separately.
 */
package com.calbevex.easytouch.messagenotification.config;

import android.content.Context;

import com.calbevex.easytouch.messagenotification.store.NotificationAppStore;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;

/**
 * Reads and writes the list of notification apps for the app picker.
 */
public class NotificationConfig {

    public NotificationConfig(Context context) {
    }

    public static ArrayList<String> load(Context context) {
        return NotificationAppStore.loadApps(context);
    }

    public static void save(Context context, ArrayList<String> packages) {
        ServicePrefs.InstanceHolder.INSTANCE.setNotificationedApps(packages);
    }
}
