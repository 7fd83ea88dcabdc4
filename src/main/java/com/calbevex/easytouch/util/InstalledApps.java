/*
 * Builds the list of launcher apps once per process, with search keys derived from each label.
 * Every later call returns that same list.
 */
package com.calbevex.easytouch.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calbevex.easytouch.bean.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps the launcher shows, one per package, with the search keys of their labels. Loaded on
 * first use; the app pickers read it.
 */
public final class InstalledApps {
    private static ArrayList<AppInfo> apps;

    private InstalledApps() {
    }

    public static synchronized ArrayList<AppInfo> get(Context context) {
        // Nothing here rebuilds the list, so apps installed or removed after the first call are
        // not reflected.
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            Set<String> packages = new HashSet<String>();
            for (ResolveInfo info : infos) {
                // Only the first launcher activity of each package is kept; later ones from the
                // same package are skipped.
                if (!packages.add(info.activityInfo.packageName)) {
                    continue;
                }
                AppInfo app = new AppInfo();
                app.resolveInfo = info;
                app.label = info.loadLabel(pm).toString().trim();
                // The label is cleaned and spelled out once. The lower-cased spelling, its
                // initials, its joined form and the lower-cased initials are all derived from that
                // one result.
                String pinyin = PinyinUtils.toPinyin(OrientationUtil.normalize(app.label));
                app.pinyin = pinyin.toLowerCase();
                app.pinyinInitials = PinyinUtils.initialsOf(pinyin);
                app.fullPinyin = NameUtils.getFullPinyin(pinyin).toLowerCase();
                app.initials = NameUtils.getInitials(pinyin).toLowerCase();
                apps.add(app);
            }
        }
        return apps;
    }
}
