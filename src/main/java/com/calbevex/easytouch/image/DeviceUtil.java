/*
 * Detects the ROM and maker from system properties and Build fields, and opens maker-specific
 * settings screens. Every open method goes through open(). That helper starts the activity in a
 * new task and reports failure instead of throwing. Most callers then fall back to the app's
 * system details page.
 */
package com.calbevex.easytouch.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calbevex.easytouch.base.util.SystemPropertyReader;

import java.util.Locale;

/**
 * ROM checks and the system screens of each ROM that the older guide and settings screens open.
 */
public class DeviceUtil {

    private static String manufacturer() {
        // Lower-casing with a fixed locale keeps comparisons stable in any language; a null maker
        // becomes an empty string, so the checks below return false.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    /** MIUI's version name ("V6", "V8" ...), or null off MIUI. */
    public static String getMiuiVersion() {
        String version = SystemPropertyReader.getSystemProperty("ro.miui.ui.version.name", "");
        // An empty property means the ROM is not MIUI.
        return TextUtils.isEmpty(version) ? null : version;
    }

    /** EMUI's version string ("EmotionUI_3.0", "EMUI2.3" ...), or null off EMUI. */
    public static String getEmuiVersion() {
        String version = SystemPropertyReader.getSystemProperty("ro.build.version.emui", "");
        return TextUtils.isEmpty(version) ? null : version;
    }

    /** The maker in lower case, e.g. "samsung". */
    public static String getBrand() {
        return manufacturer();
    }

    /** EMUI 3.0 and later moved the protected apps and startup lists. */
    public static boolean isNewEmui() {
        String version = getEmuiVersion();
        // Compares strings character by character: "EmotionUI_3.1" counts as new and
        // "EmotionUI_2.3" does not, while "EMUI2.3" fails the prefix check.
        return version != null && version.startsWith("EmotionUI_") && "EmotionUI_3.0".compareTo(version) <= 0;
    }

    /** The build display name in lower case without spaces, e.g. "flymeos4.5.1a". */
    public static String getFlymeVersion() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return display.replace(" ", "").toLowerCase(Locale.US);
    }

    /** A lower-case name of the ROM and its version. */
    public static String getRomName() {
        // MIUI is checked first, then EMUI, then the build display name; e.g. a MIUI name "V8"
        // gives "miuiv8".
        String miui = getMiuiVersion();
        if (miui != null) {
            return ("miui" + miui).toLowerCase(Locale.US);
        }
        String emui = getEmuiVersion();
        if (emui != null) {
            return emui.toLowerCase(Locale.US);
        }
        return getFlymeVersion();
    }

    public static boolean isMiui() {
        return getMiuiVersion() != null;
    }

    /** MIUI V6 and later keep the float window switch in the permission editor. */
    public static boolean isMiuiV6() {
        String version = getMiuiVersion();
        if (version == null) {
            return false;
        }
        try {
            // Keeps only the digits, so "V8" gives 8 (true) and "V5" gives 5 (false); a name with
            // no digits leaves an empty string, which fails to parse and yields false.
            return Integer.parseInt(version.replaceAll("[^0-9]", "")) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isVivo() {
        return manufacturer().contains("vivo");
    }

    public static boolean isSamsungOrVivo() {
        return manufacturer().contains("samsung") || isVivo();
    }

    private static boolean isOppo() {
        return manufacturer().contains("oppo");
    }

    public static boolean isFloatWindowEnabled(Context context) {
        // Before Android M there is no runtime overlay permission to check, so it counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** OPPO and vivo ask for the float window permission in their own managers. */
    public static boolean needsInitialPermission() {
        return isOppo() || isVivo();
    }

    public static boolean needsPermission(Context context) {
        // Only OPPO devices that still lack the overlay permission need the ColorOS screen below.
        return isOppo() && !isFloatWindowEnabled(context);
    }

    public static boolean needsPermissionEx(Context context) {
        // The vivo counterpart of needsPermission, paired with openPermissionSettingEx.
        return isVivo() && !isFloatWindowEnabled(context);
    }

    public static void openPermissionSetting(Context context) {
        // Names an exact activity, so any ROM without it makes open() fail and the app details
        // page is shown instead.
        if (!open(context, new Intent().setClassName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openPermissionSettingEx(Context context) {
        if (!open(context, new Intent().setClassName("com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager"))) {
            openAppDetails(context);
        }
    }

    public static void openFallbackSetting(Activity activity) {
        // No fallback here: if even the general settings screen cannot open, nothing happens.
        open(activity, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openAutoStartSettings(Context context) {
        if (!open(context, new Intent("miui.intent.action.OP_AUTO_START"))) {
            openAppDetails(context);
        }
    }

    public static void openAutoStartManager(Context context) {
        if (!open(context, new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openStartupManager(Context context) {
        if (!open(context, new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openAutoStartPage(Context context) {
        if (!open(context, new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openEmui15Manager(Context context) {
        if (!open(context, new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.SystemManagerMainActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openProtectedAppsPage(Context context) {
        // Opens the same protected-apps screen as openAutoStartManager, with the same fallback.
        openAutoStartManager(context);
    }

    public static void openProtectedAppsManager(Context context) {
        if (!open(context, new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.mainscreen.MainScreenActivity"))) {
            openAppDetails(context);
        }
    }

    public static void openPermissionManager(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Passes this app's package so the permission editor can open on this app.
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!open(context, intent)) {
            openAppDetails(context);
        }
    }

    public static void openNotificationAccessSettings(Context context) {
        // Unlike most openers, these two have no app-details fallback; a failure is silently
        // ignored.
        open(context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    public static void openAccessibilitySettings(Context context) {
        open(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /**
     * The common fallback; its own failure is ignored too, since open() swallows it.
     */
    private static void openAppDetails(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    private static boolean open(Context context, Intent intent) {
        // Needed because the caller may be a service or application context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
