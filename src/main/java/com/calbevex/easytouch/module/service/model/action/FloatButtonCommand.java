/*
 * Panel action that hides the floating panel and replaces it with an ongoing notification; tapping
 * that notification broadcasts a request to show the float button again. The panel is hidden and
 * the notification flag is stored in ServicePrefs before the notification is built, so both stay
 * changed even when the posted task returns early. ID_ONE closes the panel and returns false,
 * ID_FOUR returns true, and other ids do nothing.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public final class FloatButtonCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int id) {
        boolean status = true;
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                status = false;
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                panel.setShown(false);
                ServicePrefs.InstanceHolder.INSTANCE.setNotificationExist(true);
                TaskRunner.post(1, () -> {
                    // Tapping the notification shows the float button again
                    Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
                    intent.putExtra("tag_where_float_button_type", 0);
                    intent.putExtra("tag_shown_float_button_type", true);
                    PendingIntent contentIntent;
                    try {
                        // The request code is the current time truncated to int, so successive
                        // calls usually get distinct PendingIntents, and FLAG_UPDATE_CURRENT
                        // refreshes the extras if a code repeats. A SecurityException here ends
                        // the task with no notification posted.
                        contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    } catch (SecurityException e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                    Bitmap largeIcon;
                    try {
                        // Picasso's get() loads synchronously and returns a square icon of
                        // DEFAULT_BUTTON_SIZE, center-cropped. On any failure the launcher icon is
                        // decoded from its resource at its own size instead.
                        largeIcon = com.squareup.picasso.Picasso.with(context)
                                .load(R.mipmap.ic_launcher)
                                .resize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE).centerCrop()
                                .get();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(largeIcon)
                            .setContentTitle(context.getString(R.string.notification_hide_et_hint))
                            .setContentText(context.getString(R.string.notification_hide_et_desc))
                            .setContentIntent(contentIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setTicker(context.getString(R.string.notification_hide_et_hint))
                            .setAutoCancel(false);
                    Notification notification;
                    try {
                        notification = builder.build();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                    // The assignment replaces every flag that build() set with FLAG_ONGOING_EVENT
                    // alone, which makes the notification ongoing rather than swipe-dismissable.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    // The fixed id 10201 means a repeated hide replaces the earlier notification
                    // instead of adding a second one.
                    NotificationUtils.showNotification(context, 10201, notification);
                });
                break;
            default:
                status = false;
                break;
        }
        return status;
    }
}
