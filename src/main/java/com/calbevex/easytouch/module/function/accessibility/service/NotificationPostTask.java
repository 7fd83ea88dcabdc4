/*
 * Handles one notification queued by onNotificationPosted. It drops the notification unless it
 * passes the service's receive, clearable and enabled-package checks. It copies ticker or extras
 * text, title, ids, time and intent into an EasyTouchMessage and asks the service for a scaled
 * icon. It then queues a second task that sends the message through dispatchPostedMessage.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.TaskRunner;

import java.lang.reflect.Field;

final class NotificationPostTask implements Runnable {

	private final NotifyAccessibilityForJBMR3 service;
	private final StatusBarNotification notification;

	NotificationPostTask(NotifyAccessibilityForJBMR3 service, StatusBarNotification notification) {
		this.service = service;
		this.notification = notification;
	}

	@Override
	public final void run() {
		// Must match the filter in onNotificationRemoved.
		if (null != notification
				&& !TextUtils.isEmpty(notification.getPackageName())
				&& null != notification.getNotification()
				&& service.settings.isReceiveNotificationedEnable()
				&& ActivityLauncher.isClearable(notification.getNotification().flags)
				&& null != service.enabledPackages && !service.enabledPackages.isEmpty()
				&& service.enabledPackages.contains(notification.getPackageName())) {
			Notification paramNotification = notification.getNotification();
			final EasyTouchMessage message = new EasyTouchMessage();
			message.message = paramNotification.tickerText != null ? paramNotification.tickerText
					.toString() : "";
			message.pkgName = notification.getPackageName();
			message.when = paramNotification.when;
			message.contentIntent = paramNotification.contentIntent;
			message.id = notification.getId();
			message.tag = notification.getTag();
			if (Build.VERSION.SDK_INT >= 20) {
				// getKey exists from API 20; below that, key stays unset.
				message.key = notification.getKey();
			}

			try {
				// When extras is non-null, its text replaces the ticker text, so ticker "New mail"
				// with no android.text extra ends as message "". If the reflection throws, the
				// ticker text stays.
				Field localField = Notification.class.getField("extras");
				localField.setAccessible(true);
				Bundle localBundle = (Bundle) localField
						.get(paramNotification);
				if (localBundle != null) {
					CharSequence str = localBundle
							.getCharSequence("android.text");
					CharSequence title = localBundle
							.getCharSequence("android.title");
					message.title = title == null ? null : title.toString();
					message.message = str == null ? ""
							: str.toString();
				}
			} catch (Exception e) {
				LogUtils.logException(service.tag, e);
				ThrowableExtension.printStackTrace(e);
			}

			message.icon = service.getNotificationIcon(
					paramNotification, message.pkgName);

			// Dispatch is queued as its own TaskRunner job once the icon is ready.
			TaskRunner.execute(0, new Runnable() {

				@Override
				public void run() {
					NotifyAccessibilityForJBMR3.dispatchPostedMessage(message);
				}});
		}
	}
}
