package com.calbevex.easytouch.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Decides which recent tasks the app picker lists as recent apps.
 */
public class AppFilter {

    /** Tasks that are not launcher starts (home screens, system dialogs ...) are left out. */
    public static boolean isFiltered(Context context, Intent intent) {
        return intent.hasCategory(Intent.CATEGORY_HOME) || !Intent.ACTION_MAIN.equals(intent.getAction());
    }

    /** The activity must still be installed. */
    public static boolean isValidComponent(Context context, ComponentName componentName) {
        try {
            context.getPackageManager().getActivityInfo(componentName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
