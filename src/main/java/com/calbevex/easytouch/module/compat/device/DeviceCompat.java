/*
 * Opens system screens for panel actions and reports success as a boolean. Calculator, calendar
 * and alarm go through start, which turns a missing or refused activity into false. Three settings
 * methods hand over to OemCompat and return its answer. The quick-settings pull-down calls the
 * status bar service by reflection.
 */
package com.calbevex.easytouch.module.compat.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

import java.lang.reflect.Method;

/**
 * Device-level shortcuts used by panel actions: the vendor kind, vendor settings pages from
 * OemCompat, and the system's own calculator, calendar, clock and quick-settings screens.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /**
     * The vendor kind picked by OemCompat from the brand (2 = Samsung).
     */
    public static int getDeviceType() {
        return OemCompat.getKind();
    }

    public static boolean openCalculator(Context context) {
        return startMainSelector(context, Intent.CATEGORY_APP_CALCULATOR);
    }

    public static boolean openCalendar(Context context) {
        return startMainSelector(context, Intent.CATEGORY_APP_CALENDAR);
    }

    public static boolean openAlarmClock(Context context) {
        return start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    /**
     * Returns whatever OemCompat.canLockInRecents reports; no intent is built here.
     */
    public static boolean openMemorySettings(Context context) {
        return OemCompat.canLockInRecents(context);
    }

    public static boolean openSystemSettings(Context context) {
        return OemCompat.canSelfStart(context);
    }

    public static boolean openAppPermissionSettings(Context context) {
        return OemCompat.canShowFloatWindow(context);
    }

    /**
     * Pulls down the status bar's quick-settings toggles.
     */
    public static boolean launchSystemToggle(Context context) {
        // Any failure ends in the catch and gives false, including a null service (getClass then
        // throws) or a missing expandSettingsPanel method.
        try {
            Object statusBar = context.getSystemService("statusbar");
            Method expand = statusBar.getClass().getMethod("expandSettingsPanel");
            expand.invoke(statusBar);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean startMainSelector(Context context, String category) {
        // makeMainSelectorActivity sets a selector that matches the category, so any app declaring
        // that category can handle it rather than one fixed package.
        return start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category));
    }

    private static boolean start(Context context, Intent intent) {
        // NEW_TASK is needed because the context may be a service or the application rather than
        // an activity. Only not-found and security errors become false; other exceptions
        // propagate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
