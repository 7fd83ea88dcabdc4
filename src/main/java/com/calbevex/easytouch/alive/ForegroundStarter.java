/*
 * Runnable that puts a KeepAliveService in the foreground, choosing the notification and id by SDK
 * level. It sets the service's foregroundStarted flag only when startForeground was actually
 * called.
 */
package com.calbevex.easytouch.alive;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.calbevex.easytouch.module.notifyWidget.manager.NotifyWidgetManager;

public final class ForegroundStarter implements Runnable {
    private final KeepAliveService service;

    @Override
    public final void run() {
        KeepAliveService keepAlive = this.service;
        // From SDK 18 to 24 it posts the built notification under id 10202 and then starts
        // KeepAliveInnerService, which posts under the same id. Below 18 it posts a blank
        // Notification instead.
        if (Build.VERSION.SDK_INT <= 24) {
            if (Build.VERSION.SDK_INT >= 18) {
                keepAlive.startForeground(10202, KeepAliveService.buildNotification(keepAlive));
                keepAlive.startService(new Intent(keepAlive, KeepAliveService.KeepAliveInnerService.class));
            } else {
                keepAlive.startForeground(10202, new Notification());
            }
            keepAlive.foregroundStarted = true;
        } else {
            // Above SDK 24 it reuses the notification widget's existing notification under id
            // 10200. If that notification is null, nothing is started and the flag stays false.
            Notification notification = NotifyWidgetManager.getInstance().notification;
            if (notification != null) {
                keepAlive.startForeground(10200, notification);
                keepAlive.foregroundStarted = true;
            }
        }
    }

    public ForegroundStarter(KeepAliveService service) {
        this.service = service;
    }

}
