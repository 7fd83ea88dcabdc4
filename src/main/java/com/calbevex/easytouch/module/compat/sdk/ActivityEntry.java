/*
 * Wraps a LauncherActivityInfo and passes its component, app info and label straight through; the
 * package-private constructor lets only this package, such as AppListCompat, create entries.
 */
package com.calbevex.easytouch.module.compat.sdk;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;

/**
 * A launchable activity of an installed app.
 */
public final class ActivityEntry {
    private final LauncherActivityInfo info;

    ActivityEntry(LauncherActivityInfo info) {
        this.info = info;
    }

    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    public ApplicationInfo getApplicationInfo() {
        return info.getApplicationInfo();
    }

    public CharSequence getLabel() {
        return info.getLabel();
    }
}
