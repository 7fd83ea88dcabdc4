/*
 * Runs as the delayed retry scheduled by postNotification. If a notification still exists it is
 * shown again, and a second failure stops the whole widget.
 */
package com.calbevex.easytouch.module.notifyWidget.manager;

import com.calbevex.easytouch.base.util.NotificationUtils;

final class NotifyWidgetRefreshTask implements Runnable {
	private final NotifyWidgetManager manager;
	@Override
	public final void run() {
		NotifyWidgetManager notifyWidgetManager = this.manager;
		if (notifyWidgetManager.notification != null) {
			if (!NotificationUtils.showNotification(notifyWidgetManager.context, 10200, notifyWidgetManager.notification)) {
				notifyWidgetManager.stop();
			}
		}

	}
	NotifyWidgetRefreshTask(NotifyWidgetManager notifyWidgetManager) {
		this.manager = notifyWidgetManager;
	}
}
