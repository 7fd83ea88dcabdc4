package com.calbevex.easytouch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by their label as the user's language sorts text.
 */
final class AppComparator implements Comparator<ApplicationInfo> {
    private final PackageManager packageManager;
    private final Collator collator = Collator.getInstance();

    AppComparator(AppSelectActivity activity) {
        packageManager = activity.getPackageManager();
    }

    @Override
    public int compare(ApplicationInfo a, ApplicationInfo b) {
        return collator.compare(a.loadLabel(packageManager).toString(), b.loadLabel(packageManager).toString());
    }
}
