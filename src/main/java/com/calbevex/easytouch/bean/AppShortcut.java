package com.calbevex.easytouch.bean;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An app kept in a notification bar slot (type 100).
 */
public class AppShortcut {
    public int position;
    public int type;
    public String packageName;
    public String className;

    /** The activity's icon, or the app's when no activity is named; null if it is gone. */
    public Drawable getIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (className == null) {
                return pm.getApplicationIcon(packageName);
            }
            return pm.getActivityIcon(new ComponentName(packageName, className));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
