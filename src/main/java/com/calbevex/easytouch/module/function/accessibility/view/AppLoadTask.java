/*
 * Builds a list of at most count installed apps, dropping excluded packages and packages with no
 * AppInfo, then posts it to IconUpdateTask to fill the view's icons.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.UiHandler;
import com.calbevex.easytouch.module.function.accessibility.util.AccessibilityAppFilter;

import java.util.ArrayList;
import java.util.List;

final class AppLoadTask implements Runnable {
	private final GuideNotificationSettingDialog.NotificationSettingView view;
	private final int count;
	@Override
	public final void run() {
		final GuideNotificationSettingDialog.NotificationSettingView view = this.view;
		final int count = this.count;
		List<String> packageList = AccessibilityAppFilter.getInstalledPackages(view.context);
		for (String aPackage : AccessibilityAppFilter.excludedPackages) {
			packageList.remove(aPackage);
		}
		AppInfoManager infoManager = AppInfoManager.getInstance();
		List<AppInfo> appList = new ArrayList<>(count);
		int k = 0;
		for (String aPackage : packageList) {
			final AppInfo info = infoManager.getAppInfo(aPackage);
			if (info != null) {
				appList.add(info);
				k++;
			}
			// The check runs after each lookup, so a count of 0 stops at the first package with an
			// empty list, and a count of 3 stops once three AppInfo entries are found.
			if (k == count) {
				break;
			}
		}

		// The trimmed list goes to IconUpdateTask with the same count, which uses it to set icons
		// in view.appIcons.
		UiHandler.post(0, new IconUpdateTask(view, appList, count));
	}

	AppLoadTask(GuideNotificationSettingDialog.NotificationSettingView view, int count) {
		this.view = view;
		this.count = count;
	}

}
