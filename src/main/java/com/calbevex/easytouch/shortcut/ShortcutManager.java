package com.calbevex.easytouch.shortcut;

import android.content.Context;

import com.calbevex.easytouch.bean.AppShortcut;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

/**
 * Apps kept in the notification bar slots. A slot holding an app is "200_package" in the
 * service's notification widget slots.
 */
public class ShortcutManager {
    /** The service redraws the notification bar on this action. */
    public static final String ACTION_SHORTCUTS_CHANGED = "com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED";
    private static final int TYPE_APP = 200;

    /** The app in the slot, or null when the slot holds none. */
    public static AppShortcut getShortcut(Context context, int position) {
        List<String> slots = ServicePrefs.InstanceHolder.INSTANCE.getNotifyWidgetActions();
        if (position < 0 || position >= slots.size()) {
            return null;
        }
        String key = slots.get(position);
        String prefix = TYPE_APP + "_";
        if (!key.startsWith(prefix)) {
            return null;
        }
        AppShortcut shortcut = new AppShortcut();
        shortcut.position = position;
        shortcut.type = 100;
        shortcut.packageName = key.substring(prefix.length());
        return shortcut;
    }

    public static void saveShortcut(Context context, AppShortcut shortcut) {
        ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        List<String> slots = prefs.getNotifyWidgetActions();
        if (shortcut.position < 0 || shortcut.position >= slots.size()) {
            return;
        }
        slots.set(shortcut.position, ActionHelper.formatItemKey(TYPE_APP, shortcut.packageName));
        prefs.setNotifyWidgetActions(slots);
    }
}
