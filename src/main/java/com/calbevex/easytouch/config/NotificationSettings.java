package com.calbevex.easytouch.config;

import android.content.Context;

import com.calbevex.easytouch.bean.NotificationItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

/**
 * The slots of the notification bar shortcuts. They are the service's notification widget slots
 * (ServicePrefs), each kept as "type_value".
 */
public class NotificationSettings {

    /** Makes sure the slot list exists and has one entry per slot. */
    public static void initialize(Context context) {
        ServicePrefs.InstanceHolder.INSTANCE.getNotifyWidgetActions();
    }

    /** The action in the slot, or null for an empty or unreadable slot. */
    public static NotificationItem getNotificationItem(Context context, int position) {
        List<String> slots = ServicePrefs.InstanceHolder.INSTANCE.getNotifyWidgetActions();
        if (position < 0 || position >= slots.size()) {
            return null;
        }
        String key = slots.get(position);
        try {
            NotificationItem item = new NotificationItem();
            item.type = Integer.parseInt(key.substring(0, key.indexOf('_')));
            item.value = key.substring(key.indexOf('_') + 1);
            return item;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
