/*
 * Supplies default device-compatibility behaviour: it opens stock settings screens through
 * intents, launches helper apps picked from package lists, and stores prompt texts that callers
 * read later by numeric key. Each open or launch method builds an intent, adds
 * FLAG_ACTIVITY_NEW_TASK, starts it and returns whether the start went through, either by catching
 * the failure or through ActivityLauncher.startActivitySafely. The prepare*Tip methods and several
 * open* methods write HTML-parsed strings into the shared messages map, so a caller runs them
 * first and then fetches the text with getMessage using the same key. Subclasses override
 * getLevel, isAvailable and selected prepare or open methods, and the level is computed once, in
 * the constructor.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.SparseArray;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.launch.LaunchPackages;

class BaseCompat implements SettingsCompat{
	
	/**
	 * Holds prompt texts under keys 4, 5, 6, 9, 10 and 11, as written by the methods below. A
	 * later put on the same key replaces the earlier text.
	 */
	protected SparseArray<CharSequence> messages;
	/**
	 * Set by the constructor from getLevel(). That call dispatches to the subclass override after
	 * this initializer has run but before the subclass constructor body runs, so an override that
	 * caches into this field sees -1 on its first call.
	 */
	int level = -1;
	
	public BaseCompat() {
		messages = new SparseArray<CharSequence>();
		level = getLevel();
	}

	/**
	 * Parses the resource string as HTML, so tags in it become styled spans in the returned text.
	 */
	protected static CharSequence getHtmlString(Context context, int resId){
		return Html.fromHtml(context.getString(resId));
	}


	
	@Override
	public boolean isAvailable() {
		// A subclass must override this to report true.
		return false;
	}

	@Override
	public int getLevel() {
		// -1 means no level; GenericCompat and the vendor subclasses return their own positive
		// levels.
		return -1;
	}

	@Override
	public boolean prepareAutoStartTip(Context context) {
		// Only stores the key-5 text and opens no screen, hence false. The next two methods follow
		// the same pattern with keys 4 and 6.
		messages.put(5, getHtmlString(context, R.string.message_autostart_emui));
		return false;
	}
	
	@Override
	public boolean prepareGuildTip(Context context) {
		messages.put(4, getHtmlString(context, R.string.message_emui_guildtip_des));
		return false;
	}
	
	@Override
	public boolean prepareBatteryTip(Context context) {
		messages.put(6, getHtmlString(context, R.string.message_htc_battery_des));
		return false;
	}

	@Override
	public final CharSequence getMessage(int key) {
		// SparseArray.get returns null for a key that no prepare or open method has written yet,
		// so the matching method must run first.
		return messages.get(key);
	}

	@Override
	public boolean openRunningServices(Context context) {
		boolean result = true;
        try {

            Intent intent = new Intent();
            // Targets the running-services activity of the stock settings package directly. If
            // that component is absent, the start throws and false is returned instead of the
            // exception propagating.
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.RunningServices"));
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is required because context may not be an Activity. CLEAR_TOP removes
            // activities above an existing instance of the target in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        	 result = false;
        	 e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openPowerUsage(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);//ACTION_POWER_USAGE_SUMMARY
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openSettings(Context context) {
		boolean result = true;
        try {
            // This opener and the ones after it share one shape: an action-only intent, NEW_TASK,
            // and false when startActivity throws, for example when no activity handles the
            // action.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
        	e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openDisplaySettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
        	e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openSoundSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openBluetoothSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openDataRoamingSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openWifiSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openLocationSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openSyncSettings(Context context) {
		boolean result = true;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
        	result = false;
            e.printStackTrace();
        }
        return result;
	}

	@Override
	public boolean openAppDetails(Context context, String packageName) {
		boolean result = true;
        try {
            // The package: URI selects whose detail page opens; for packageName "com.example" the
            // data becomes package:com.example.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"
                    + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
	}
	
	@Override
	public boolean openFloatWindowSettings(Context context) {
		// Short-circuits: app details open only when the overlay screen could not be started, for
		// example below API 23, and each path leaves a different key-9 text.
		return openOverlayPermission(context) || openOwnAppDetails(context);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public final boolean openOverlayPermission(Context context){
		boolean result = false;
		// The overlay-permission action exists only from API 23, so on older systems result stays
		// false and nothing is started.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			i.setData(Uri.parse("package:" + context.getPackageName()));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
			// The key-9 text is written only after a successful start.
			if(ActivityLauncher.startActivitySafely(context, i, 0)){
				result = true;
				messages.put(9, getHtmlString(context, R.string.message_floatwindow_guildtip_des));
			}
		}
		return result;
	}
	
	@Override
	public boolean launchBatteryManager(Context context) {
		// Tries each listed package in order and stops at the first one that both has a launch
		// intent and starts. getLaunchIntentForPackage returns null for packages that are not
		// installed or have no launcher entry, and an exhausted or empty list gives false.
		for(String pkgname : LaunchPackages.BATTERY_MANAGER_PACKAGES){
			Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgname);
			if(i != null){
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(ActivityLauncher.startActivitySafely(context, i, 0)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean launchSecurityCenter(Context context) {
		// Same first-match search over the security-center list.
		for(String pkgname : LaunchPackages.SECURITY_CENTER_PACKAGES){
			Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgname);
			if(i != null){
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(ActivityLauncher.startActivitySafely(context, i, 0)){
					return true;
				}
			}
		}
		return false;
	}
	
	
	@Override
	public boolean launchAutoStartManager(Context context) {
		// Same first-match search over the auto-start list.
		for(String pkgname : LaunchPackages.AUTO_START_PACKAGES){
			Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgname);
			if(i != null){
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(ActivityLauncher.startActivitySafely(context, i, 0)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean launchImageFallback(Context context) {
		for(String pkgname : LaunchPackages.IMAGE_FALLBACK_PACKAGES){
			Intent i = context.getPackageManager().getLaunchIntentForPackage(pkgname);
			if(i != null){
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(ActivityLauncher.startActivitySafely(context, i, 0)){
					return true;
				}
			}
		}
		
		// When no listed app starts, a plain VIEW of the external image collection lets any app
		// that handles it open.
		Intent i = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return ActivityLauncher.startActivitySafely(context, i, 0);
	}

	@Override
	public boolean openOwnAppDetails(Context context) {
		// Overwrites key 9 before opening, so after openFloatWindowSettings falls back here, key 9
		// holds this text rather than the overlay text.
		messages.put(9, getHtmlString(context, R.string.message_emui_guildtip_des));
		return openAppDetails(context, context.getPackageName());
	}

	@Override
	public boolean openWriteSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The key-10 text is stored before the launch and stays even if the start fails.
		messages.put(10, context.getString(R.string.guild_write_setting_desc));
		return ActivityLauncher.startActivitySafely(context, intent, 0);
	}

	@Override
	public boolean openNotificationPolicy(Context context) {
		Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Same order as openWriteSettings, using key 11.
		messages.put(11, context.getString(R.string.str_notification_message_hint));
		return ActivityLauncher.startActivitySafely(context, intent, 0);
	}
}
