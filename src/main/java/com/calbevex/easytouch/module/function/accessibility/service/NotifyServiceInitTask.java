/*
 * Seeds the notification service's package list from PresetApps and saves it, and marks in
 * ServicePrefs that a list has been set so that onCreate does not seed it again.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;

final class NotifyServiceInitTask implements Runnable {

	private final NotifyAccessibilityForJBMR3 service;

	NotifyServiceInitTask(NotifyAccessibilityForJBMR3 service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.enabledPackages = PresetApps.loadPresets(service.getApplicationContext());
		service.settings.setHasSetNotificationApps(true);
		service.settings.setNotificationedApps(service.enabledPackages);
	}
}
