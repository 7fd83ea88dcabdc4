/*
 * Wraps NotificationManager's notify and cancel, keyed by an integer id. Any exception, including
 * the one a missing manager would cause, is logged. The show call then reports false, and the
 * cancel call ignores it, so no exception reaches the caller.
 */
package com.calbevex.easytouch.base.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts and cancels this app's notifications by id.
 */
public final class NotificationUtils {

    private static final String TAG = "NotificationUtils";

    private NotificationUtils() {
    }

    /** Posts {@code notification} under {@code id}; false when the system refused it. */
    public static boolean showNotification(Context context, int id, Notification notification) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under an id that is already showing replaces that notification instead of
            // adding a second one.
            manager.notify(id, notification);
            return true;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    public static void cancelNotification(Context context, int id) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
    }
}
