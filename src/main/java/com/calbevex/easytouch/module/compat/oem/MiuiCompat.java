/*
 * Adapts the shared compat behaviour to MIUI devices: it derives a level from the MIUI version
 * system property and uses it to choose which security-center or settings screen to open for
 * auto-start and floating-window permissions. getLevel caches its result in the inherited level
 * field, and the other methods branch on that field directly, so getLevel has to run before them.
 * Each opener tries the most specific screen first and then falls back to more general ones. Every
 * attempt writes its guide text into messages under a fixed key, 5 for auto-start and 9 for
 * floating window, so the last write matches the screen that actually opened.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemPropertyReader;

final class MiuiCompat extends BaseCompat {
    @Override
    public boolean isAvailable() {
        // Always true, because OemCompat only builds this handler when the brand contains
        // "xiaomi".
        return true;
    }

    @Override
    public int getLevel() {
        // Levels 200..204 follow the MIUI version name (below V5 up to V8 and later).
        if (level == -1) {
            // The property is read only while level is still -1, and the computed value is reused
            // after that. If the property is empty or shorter than two characters, level stays -1
            // and the property is read again on the next call.
            final String verName = SystemPropertyReader.getSystemProperty("ro.miui.ui.version.name", "").toLowerCase();
            if (!TextUtils.isEmpty(verName) && verName.length() >= 2) {
                final String m = verName.substring(0, 2);
                // Only the first two characters are compared, and they are compared as strings.
                // For "v8.5" the prefix is "v8" and compareTo("v8") is 0, so level is 204. For
                // "v5" the first three tests fail but "v5" >= "v5", so level is 201. For "v4"
                // every test fails, so level is 200.
                if (m.compareTo("v8") >= 0) {
                    level = 204;
                } else if (m.contains("v7")) {
                    level = 203;
                } else if (m.contains("v6")) {
                    level = 202;
                } else if (m.compareTo("v5") >= 0) {
                    level = 201;
                } else {
                    level = 200;
                }
            }
        }
        return level;
    }

    @Override
    public boolean prepareAutoStartTip(final Context c) {
        boolean es = false;
        // This reads level without calling getLevel. While level is still -1 neither branch runs
        // and false is returned.
        if (level == 201 || level == 200) {
            es = openPermissionEditor(c);
        } else if (level >= 202) {
            // From level 202 up, the security center's license manager screen is tried first,
            // together with the V6 auto-start tip.
            final Intent intent = new Intent("miui.intent.action.LICENSE_MANAGER");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(5, getHtmlString(c, R.string.message_autostart_miui_v6));
            es = ActivityLauncher.launch(c, intent, 0);
            // If that screen cannot be launched, general settings opens instead, and the tip is
            // swapped for the generic guide text so it describes what actually opened.
            if (!es) {
                final Intent aIntent = new Intent("android.settings.SETTINGS");
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messages.put(5, getHtmlString(c, R.string.message_emui_guildtip_des));
                es = ActivityLauncher.launch(c, aIntent, 0);
            }
        }
        return es;
    }

    /**
     * Handles levels 200 and 201 by trying three screens in order: the MIUI permission editor
     * keyed by this app's uid, this app's system details page, then general settings. check starts
     * true, so a successful editor or details launch returns true. The result comes from the
     * settings launch only when both earlier launches fail.
     */
    private boolean openPermissionEditor(final Context context) {
        boolean check = true;
        final PackageManager pm = context.getPackageManager();
        try {
            // The uid is needed for the editor extra. If looking up this app's own package throws,
            // the stack trace is printed and the details-page fallback runs instead.
            final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
            intent.putExtra("extra_package_uid", pi.applicationInfo.uid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(5, getHtmlString(context, R.string.message_autostart_miui_v5));
            if (ActivityLauncher.launch(context, intent, 0)) {
                return check;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        final Intent aIntent = new Intent();
        aIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        aIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messages.put(5, getHtmlString(context, R.string.message_emui_guildtip_des));
        if (!ActivityLauncher.launch(context, aIntent, 0)) {
            final Intent bIntent = new Intent("android.settings.SETTINGS");
            bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(5, getHtmlString(context, R.string.message_emui_guildtip_des));
            check = ActivityLauncher.launch(context, bIntent, 0);
        }
        return check;
    }

    @Override
    public boolean openRunningServices(final Context context) {
        // On Lollipop and later, this opens the settings app list directly, with list type 2 and
        // CLEAR_TOP. If that launch fails, or the SDK is older, the inherited behaviour decides
        // the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.applications.ManageApplicationsActivity");
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("com.android.settings.APPLICATION_LIST_TYPE", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (ActivityLauncher.launch(context, intent, 0)) {
                return true;
            }
        }
        return super.openRunningServices(context);
    }

    @Override
    public boolean openFloatWindowSettings(final Context context) {
        // The || short-circuits, so the inherited opener runs only if openOwnAppDetails returns
        // false. That requires even its general-settings fallback to fail.
        return openOwnAppDetails(context) || super.openFloatWindowSettings(context);
    }

    @Override
    public boolean openOwnAppDetails(final Context context) {
        boolean check;
        // The screen is chosen by reading level directly, as in prepareAutoStartTip. Levels
        // 200–201 open system app details, and 202–203 and 204 open two different security-center
        // permission editors keyed by package name. Any other value, including an uncomputed -1,
        // goes straight to the general-settings fallback at the end.
        if (level == 201 || level == 200) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            check = ActivityLauncher.launch(context, intent, 0);
            if (check) {
                messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v6));
            } else {
                final Intent aIntent = new Intent("android.settings.SETTINGS");
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messages.put(9, getHtmlString(context, R.string.message_emui_guildtip_des));
                check = ActivityLauncher.launch(context, aIntent, 0);
            }
        } else if (level == 202 || level == 203) {
            final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            check = ActivityLauncher.launch(context, intent, 0);
            if (check) {
                messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v5));
            } else {
                // The retry uses the same action but no fixed class, so the system resolves
                // whichever activity handles it.
                final Intent aIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                aIntent.putExtra("extra_pkgname", context.getPackageName());
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v5));
                check = ActivityLauncher.launch(context, aIntent, 0);
            }
        } else if (level == 204) {
            final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            check = ActivityLauncher.launch(context, intent, 0);
            if (check) {
                messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v5));
            } else {
                final Intent bIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                bIntent.putExtra("extra_pkgname", context.getPackageName());
                bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messages.put(9, getHtmlString(context, R.string.message_floatwindow_miui_v5));
                check = ActivityLauncher.launch(context, bIntent, 0);
            }
        } else {
            check = false;
        }
        // This is the last resort for every branch: general settings with the generic guide text.
        if (!check) {
            final Intent intent = new Intent("android.settings.SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(9, getHtmlString(context, R.string.message_emui_guildtip_des));
            check = ActivityLauncher.launch(context, intent, 0);
        }
        return check;
    }
}
