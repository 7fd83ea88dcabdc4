/*
 * Gives the rest of the app one static entry point for vendor-specific settings screens and tips.
 * A static initializer picks a single handler and a numeric kind from the device brand when the
 * class is initialized. Every public method then forwards to one handler method and returns its
 * result unchanged. Because the choice is made once, the handler and kind stay fixed for the life
 * of the process.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class OemCompat {
    /**
     * Assigned only in the static block below. It is never null afterwards, because the final else
     * always assigns a handler.
     */
    private static SettingsCompat handler;
    /**
     * Brand code: 0 for unmatched brands, and 1 to 10 in the order of the checks below.
     */
    private static int kind;

    // Picks the vendor-specific handler from the device brand.
    static {
        // Locale.ROOT keeps the lower-casing independent of the device language. The checks run in
        // order and use substring matching, so the first listed name contained in the brand wins.
        // For example, "honor" selects HuaweiCompat with kind 5.
        final String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        if (brand.contains("htc")) {
            handler = new HtcCompat();
            kind = 1;
        } else if (brand.contains("samsung")) {
            handler = new SamsungCompat();
            kind = 2;
        } else if (brand.contains("xiaomi")) {
            handler = new MiuiCompat();
            kind = 3;
        } else if (brand.contains("oppo")) {
            handler = new OppoCompat();
            kind = 4;
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            handler = new HuaweiCompat();
            kind = 5;
        } else if (brand.contains("meizu")) {
            handler = new MeizuCompat();
            kind = 6;
        } else if (brand.contains("vivo")) {
            handler = new VivoCompat();
            kind = 7;
        } else if (brand.contains("lg")) {
            handler = new LgCompat();
            kind = 8;
        } else if (brand.contains("smartisan")) {
            handler = new SmartisanCompat();
            kind = 9;
        } else if (brand.contains("google")) {
            // Google devices get GenericCompat but their own kind, 10.
            handler = new GenericCompat();
            kind = 10;
        } else {
            // Any other brand falls back to the inherited default behaviour, with kind 0.
            handler = new BaseCompat();
            kind = 0;
        }
    }

    public static boolean isSupported() {
        return handler.isAvailable();
    }

    public static int getLevel() {
        return handler.getLevel();
    }

    public static boolean canAutoStart(final Context c) {
        return handler.prepareAutoStartTip(c);
    }

    public static boolean canBackgroundRun(final Context c) {
        return handler.prepareGuildTip(c);
    }

    public static boolean canKeepAlive(final Context c) {
        return handler.prepareBatteryTip(c);
    }

    /**
     * defSize is passed through unchanged to the handler's getMessage.
     */
    public static CharSequence getTipText(final int defSize) {
        return handler.getMessage(defSize);
    }

    public static int getKind() {
        return kind;
    }

    /**
     * Each facade below is a one-line delegate. What it does is decided by the handler method it
     * calls, here openRunningServices, not by its own name.
     */
    public static boolean canLockInRecents(final Context context) {
        return handler.openRunningServices(context);
    }

    public static boolean canNotify(final Context context) {
        return handler.openPowerUsage(context);
    }

    public static boolean canSelfStart(final Context context) {
        return handler.openSettings(context);
    }

    public static boolean canAutoStartService(final Context context) {
        return handler.openDisplaySettings(context);
    }

    public static boolean canWakeLock(final Context context) {
        return handler.openSoundSettings(context);
    }

    public static boolean canBatteryExempt(final Context context) {
        return handler.openBluetoothSettings(context);
    }

    public static boolean canNotificationAccess(final Context context) {
        return handler.openDataRoamingSettings(context);
    }

    public static boolean canLaunchAtBoot(final Context context) {
        return handler.openWifiSettings(context);
    }

    public static boolean canShowFloatWindowSetting(final Context context) {
        return handler.openLocationSettings(context);
    }

    public static boolean canAppDetailsOpen(final Context context) {
        return handler.openSyncSettings(context);
    }

    public static boolean canAccessItem(final Context context,
                                        final String packageName) {
        return handler.openAppDetails(context, packageName);
    }

    public static boolean canOverlay(final Context context) {
        // On MIUI this tries the app's own permission screens first and the inherited
        // floating-window opener second.
        return handler.openFloatWindowSettings(context);
    }

    public static boolean canOpenPermissionEditor(final Context context) {
        return handler.launchBatteryManager(context);
    }

    public static boolean canOpenAppInfo(final Context context) {
        return handler.launchSecurityCenter(context);
    }

    public static boolean canOpenSettingsPage(final Context context) {
        return handler.launchAutoStartManager(context);
    }

    public static boolean canOpenSecurityCenter(final Context context) {
        return handler.launchImageFallback(context);
    }

    public static boolean canShowFloatWindow(final Context context) {
        // Calls openOwnAppDetails directly, without the inherited fallback that canOverlay adds on
        // MIUI.
        return handler.openOwnAppDetails(context);
    }

    public static boolean canEditPermissions(final Context context) {
        return handler.openWriteSettings(context);
    }

    public static boolean canOpenAutoStartPage(final Context context) {
        return handler.openNotificationPolicy(context);
    }
}
