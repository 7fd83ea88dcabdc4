/*
 * Variant whose behaviour splits on a level read once from a ROM version system property: 501 and
 * 502 mark the two recognised versions and 500 anything else. isAvailable accepts only 501 and
 * 502, and the auto-start, guild-tip and float-window methods pick target screens and prompt texts
 * by that level. The float-window method tries several vendor components in order before deferring
 * to BaseCompat.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemPropertyReader;
import com.calbevex.easytouch.module.common.guildtip.GuildTip;

final class OppoCompat extends BaseCompat {
	
	/**
	 * BaseCompat's constructor has already called getLevel() by the time this body runs, so level
	 * is set.
	 */
	public OppoCompat() {
	}

	@Override
	public final boolean isAvailable() {
		return level == 501 || level == 502 ;
	}
	
	@Override
	public final int getLevel() {
		// Computes only while level is still -1, that is, on the constructor's call. Example: a
		// property "V3.0" lowercases to "v3.0", fails the v2 test and matches v3, giving 502. An
		// empty or unmatched value gives 500, and a value containing both v2 and v3 gives 501.
		if(level == -1){
			String ver = SystemPropertyReader.getSystemProperty("ro.build.version.opporom", "").toLowerCase();
			if(!TextUtils.isEmpty(ver)){
				if(ver.contains("v2")){
					level = 501;
				}else if(ver.contains("v3")){
					level = 502;
				}else 
				level = 500;
			}else{
				level = 500;
			}
		}
		return level;
	}
	
	@Override
	public final boolean prepareAutoStartTip(Context context) {
		boolean result = false;
		// Level 502 tries two activities of one package with the same key-5 text, and the second
		// only if the first fails to start. Other levels try one component and return its result.
		if(level == 502){
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClassName("com.coloros.safecenter", "com.coloros.safecenter.SecureSafeMainActivity");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			messages.put(5, getHtmlString(context, R.string.message_autostart_oppo_coloros3));
			result = ActivityLauncher.startActivitySafely(context, i, 0);
			if(! result){
				//coloros3
				i = new Intent(Intent.ACTION_MAIN);
				i.setClassName("com.coloros.safecenter", "com.coloros.safecenter.FakeActivity");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				messages.put(5, getHtmlString(context, R.string.message_autostart_oppo_coloros3));
				result = ActivityLauncher.startActivitySafely(context, i, 0);
			}
		}else{
			//coloros2
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClassName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			messages.put(5, getHtmlString(context, R.string.message_autostart_oppo_coloros2));
			result = ActivityLauncher.startActivitySafely(context, i, 0);
		}
		return result;
	}

	@Override
	public final boolean prepareGuildTip(Context context) {
		return level == 502 ? openSmartPowerSettingsNew(context) : openSmartPowerSettings(context);
	}

	private boolean openSmartPowerSettings(Context context) {
		boolean result = false;
		try {
			// Returns true whenever prepareSmartPower() does not throw. Key 4 is written only in
			// that case.
			ActivityLauncher.prepareSmartPower();
			messages.put(4, getHtmlString(context, R.string.message_init_protect_oppo_color2_smart));
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
        return result;
	}
	private boolean openSmartPowerSettingsNew(Context context) {
		// Runs only for SDK above 21 or a release string containing 5.0.2. Otherwise, or if
		// prepareSmartPower throws, key 4 gets the generic text and false is returned.
		if (Build.VERSION.SDK_INT > 21 || Build.VERSION.RELEASE.contains("5.0.2")) {
			try {
				ActivityLauncher.prepareSmartPower();
				messages.put(4, getHtmlString(context, R.string.message_init_protect_oppo_color3_smart));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		messages.put(4, getHtmlString(context, R.string.message_emui_guildtip_des));
        return false;
	}
	
	@Override
	public final boolean prepareBatteryTip(Context context) {
		Intent intent = new Intent("com.coloros.action.powermanager");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		messages.put(6, getHtmlString(context, R.string.message_oppo_battery_des));
		return ActivityLauncher.startActivitySafely(context, intent, 0);
	}
	
	@Override
	public final boolean openFloatWindowSettings(Context context) {
		boolean result = true;
		// Stored first because the tip built below reads it back through getMessage(9).
		messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v5));
		final Intent i = new Intent();
		// 先打开悬浮窗设置界面，再在其上显示引导提示
		Intent[] intents = new Intent[2];
		// The array holds a reference to i, so changing i's action and class below changes what
		// each startActivitiesSafely call starts. intents[1] is the guide screen started above it.
		intents[0] = i;
		GuildTip tip = GuildTip.create(context);
		tip.showFeedback = true;
		tip.description = getMessage(9);
		tip.needCheck = true;
		tip.type = 1;
		// Of the tip's fields, only needCheck, description and showFeedback are passed to
		// GuildTipActivity as extras.
		Intent t = new Intent(tip.context, GuildTip.GuildTipActivity.class);
		t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		t.putExtra("need_check_tag", tip.needCheck);
		t.putExtra("desc_tag", tip.description);
		t.putExtra("show_feedback_tag", tip.showFeedback);
		intents[1] = t;
		i.putExtra("packageName", context.getPackageName());
		i.setAction("com.oppo.safe");
		i.setClassName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
		// Three components are tried in turn, and result stays true if any one starts. Only after
		// all three fail does BaseCompat decide: overlay permission first, then app details.
		if(!ActivityLauncher.startActivitiesSafely(context, intents)){
			i.setAction("com.color.safecenter");
			i.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
			if(!ActivityLauncher.startActivitiesSafely(context, intents)){
				i.setAction("com.coloros.safecenter");
				i.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
				if(!ActivityLauncher.startActivitiesSafely(context, intents)){
					result = super.openFloatWindowSettings(context);
				}
			}
		}
		return result;
	}

	@Override
	public final boolean openOwnAppDetails(Context context) {
		// Opens a vendor permission-manager component and returns its start result, with no
		// fallback to the BaseCompat app-details page.
		Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.calbevex.easytouch");
        intent.setComponent(new ComponentName("com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity"));
        messages.put(9, getHtmlString(context, R.string.message_emui_guildtip_des));
		return ActivityLauncher.startActivitySafely(context, intent, 0);
	}
	
}
