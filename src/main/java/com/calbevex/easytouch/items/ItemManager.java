/*
 * Writes an action into one fixed slot of the notification widget's action list in ServicePrefs.
 */
package com.calbevex.easytouch.items;

import android.content.Context;

import com.calbevex.easytouch.bean.ActionItem;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

/**
 * Puts an action into a slot of the notification bar shortcuts.
 */
public class ItemManager {

    public static void saveItem(Context context, ActionItem item) {
        ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        List<String> slots = prefs.getNotifyWidgetActions();
        // A position outside the existing slots is ignored, so the list never grows or shrinks
        // here.
        if (item.position < 0 || item.position >= slots.size()) {
            return;
        }
        // The key is built from the item's type alone, used both as type and as its text form.
        slots.set(item.position, ActionHelper.formatItemKey(item.type, String.valueOf(item.type)));
        prefs.setNotifyWidgetActions(slots);
    }
}
