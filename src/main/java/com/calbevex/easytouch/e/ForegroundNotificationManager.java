/*
 * Reads and writes which of three notification modes is chosen. Its values are 1, 2 and 3, and the
 * widget switch in ServicePrefs overrides the stored value. Setting a mode stores it, turns the
 * widget switch on only for mode 3 and broadcasts ACTION_NOTIFY_WIDGET_CHANGED so listeners can
 * redraw.
 */
package com.calbevex.easytouch.e;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * What the app's notification shows: 1 nothing, 2 a shortcut to the app, 3 the custom shortcut
 * bar (the service's notification widget).
 */
public class ForegroundNotificationManager {
    private static final String KEY_FUNCTION_TYPE = "foreground_notification_type";
    static final String ACTION_NOTIFY_WIDGET_CHANGED = "com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED";
    private final Context context;
    private final SharedPreferences prefs;

    private ForegroundNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("foreground_notification", Context.MODE_PRIVATE);
    }

    /**
     * A new object on every call; all state lives in preferences, so separate instances agree.
     */
    public static ForegroundNotificationManager getInstance(Context context) {
        return new ForegroundNotificationManager(context);
    }

    public int getFunctionType() {
        // An enabled widget wins over the stored value, so this reports 3 even if something else
        // was stored.
        if (ServicePrefs.InstanceHolder.INSTANCE.isNotifyWidgetEnable()) {
            return 3;
        }
        // Falls back to 2 when nothing has been stored yet.
        return prefs.getInt(KEY_FUNCTION_TYPE, 2);
    }

    public void setFunctionType(int type) {
        prefs.edit().putInt(KEY_FUNCTION_TYPE, type).apply();
        // Keeps the widget switch in step with the stored type, so a later read returns that type
        // or 3.
        ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetEnable(type == 3);
        context.sendBroadcast(new Intent(ACTION_NOTIFY_WIDGET_CHANGED));
    }
}
