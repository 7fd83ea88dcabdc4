package com.calbevex.easytouch.mode;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the service that a setting of the notification bar changed, so it redraws the bar.
 */
public class ModeSettings {
    /** The service's action for a changed notification widget. */
    static final String ACTION_NOTIFY_WIDGET_CHANGED = "com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED";
    private final Context context;

    private ModeSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ModeSettings getInstance(Context context) {
        return new ModeSettings(context);
    }

    /** what: 3 the notification bar shortcuts. */
    public void notifyChange(int what) {
        if (what == 3) {
            context.sendBroadcast(new Intent(ACTION_NOTIFY_WIDGET_CHANGED));
        }
    }
}
