/*
 * Asks the package manager for the activities that answer a main, launcher-category intent.
 */
package com.calbevex.simpletools.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AppQuery {

    /** The activities that the launcher shows. */
    public static List<ResolveInfo> getLauncherApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // With flags 0 the result is not limited to activities that also declare the default
        // category.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }
}
