/*
 * Runs the same preset seeding as NotifyServiceInitTask for EasyTouchAccessibilityService, writing
 * its monitoredPackages field and the same two ServicePrefs values.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;

final class ServiceInitTask implements Runnable {

	private final EasyTouchAccessibilityService service;

	ServiceInitTask(EasyTouchAccessibilityService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.monitoredPackages = PresetApps.loadPresets(service.getApplicationContext());
		service.settings.setHasSetNotificationApps(true);
		service.settings.setNotificationedApps(service.monitoredPackages);
	}
}
