/*
 * Opens Flyme's security app or a settings screen for the autostart and float window guides.
 * getLevel derives a Flyme level from Build.DISPLAY once and keeps it in level. isAvailable and
 * openFloatWindowSettings read that field without recomputing it.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;

/**
 * Handler for the "meizu" brand. The Flyme version in the build display id gives the level: 330
 * for Flyme OS 3, 340 for Flyme OS 4, 350 for any other Flyme, 300 otherwise.
 */
final class MeizuCompat extends BaseCompat {

    @Override
    public boolean isAvailable() {
        return level == 330 || level == 340 || level == 350;
    }

    @Override
    public int getLevel() {
        if (level == -1) {
            // Lowercasing and removing spaces turns "Flyme OS 4.1" into "flymeos4.1", which
            // matches the second test and gives 340. The OS 3 and OS 4 tests come before the plain
            // "flyme" test, which would otherwise catch both.
            String rom = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase().replace(" ", "");
            if (rom.contains("flymeos3")) {
                level = 330;
            } else if (rom.contains("flymeos4")) {
                level = 340;
            } else if (rom.contains("flyme")) {
                level = 350;
            } else {
                level = 300;
            }
        }
        return level;
    }

    @Override
    public boolean prepareAutoStartTip(Context context) {
        // Flyme keeps the auto start switch among the app's permissions in its security app.
        messages.put(5, getHtmlString(context, R.string.message_autostart_emui));
        return openAppSecurity(context);
    }

    @Override
    public boolean openFloatWindowSettings(Context context) {
        messages.put(9, getHtmlString(context, R.string.message_floatwindow_guildtip_des));
        boolean result;
        // Only level 330 uses the stock settings app screen. Every other level, the non-Flyme 300
        // included, tries the security app, and a false result from either path falls back to
        // BaseCompat.
        if (level == 330) {
            Intent intent = new Intent("android.settings.APP_OPS_SETTINGS");
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppControlSettingsActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result = ActivityLauncher.startActivitySafely(context, intent, 0);
        } else {
            result = openAppSecurity(context);
        }
        return result || super.openFloatWindowSettings(context);
    }

    private static boolean openAppSecurity(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.startActivitySafely(context, intent, 0);
    }
}
