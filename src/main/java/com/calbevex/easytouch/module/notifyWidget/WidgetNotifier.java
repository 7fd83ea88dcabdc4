/*
 * Holds the state for a status-bar notification widget: the widget type, the NotificationManager
 * taken from the context, and a NotificationCompat.Builder bound to that context.
 */
package com.calbevex.easytouch.module.notifyWidget;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

/**
 * 状态栏控制
 */
@SuppressLint("NewApi")
public final class WidgetNotifier {
    int startUptime;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;
    private int widgetType;

    public WidgetNotifier(Context context, int widgetType) {
        // The int cast keeps the low 32 bits of uptime in milliseconds, so after about 24.8 days
        // of uptime the stored value is negative.
        startUptime = (int) SystemClock.uptimeMillis();
        this.widgetType = widgetType;
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);
    }
}
