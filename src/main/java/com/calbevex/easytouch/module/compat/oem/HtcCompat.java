/*
 * Variant enabled only when one specific battery-manager package is installed. It ranks at level
 * 600, and its battery tip opens that app's main screen instead of only storing text.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;

final class HtcCompat extends BaseCompat {

	@Override
	public final boolean isAvailable() {
		return AppInfoManager.getInstance().containsPackage("com.toolwiz.batterymaster.htc");
	}
	
	@Override
	public final int getLevel() {
		return 600;
	}
	
	@Override
	public final boolean prepareBatteryTip(Context context) {
		// Explicit package and class target. Key 6 is written before the start, and the start
		// result is returned, so true means the screen actually opened.
		final Intent i = new Intent();
		i.setClassName("com.toolwiz.batterymaster.htc", "com.toolwiz.batterymaster.ui.activity.BatteryMainActivity");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		messages.put(6, getHtmlString(context, R.string.message_htc_battery_des));
		return ActivityLauncher.startActivitySafely(context, i, 0);
	}

}
