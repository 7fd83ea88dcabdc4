package com.calbevex.easytouch.module.function.accessibility.view;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.IconLoader;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;

import java.util.List;

/**
 * Fills the guide's icon slots in list order; must run where the icon views may be changed.
 */
final class IconUpdateTask implements Runnable {
	private final GuideNotificationSettingDialog.NotificationSettingView view;
	private final List apps;
	private final int count;

	@Override
	public final void run() {
		final GuideNotificationSettingDialog.NotificationSettingView view = this.view;
		final List<AppInfo> apps = this.apps;
		final int count = this.count;
		int k = 0;
		for (AppInfo info : apps) {
			if (k >= count) {
				break;
			}
			view.appIcons[k].setImageDrawable(IconLoader.loadIcon(info.icon, 240));
			++k;
		}
		// When every slot is filled this writes appIcons[count], so the array needs count + 1
		// entries. An empty list puts the "more" image in slot 0.
		if (k == count || k == 0) {
			view.appIcons[k].setImageResource(R.drawable.notification_more);
		}
	}

	IconUpdateTask(GuideNotificationSettingDialog.NotificationSettingView view, List apps, int count) {
		this.view = view;
		this.apps = apps;
		this.count = count;
	}

}
