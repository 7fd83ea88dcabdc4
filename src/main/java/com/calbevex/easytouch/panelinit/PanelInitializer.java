/*
 * Chooses how panel data gets prepared, and builds a ranked list of launchable apps.
 * initPanelsIfNeeded hands first-time setup to TutorialService and stops EasyTouchService.
 * Otherwise, when the version has not changed, it runs InitPanelTask on a new thread.
 * listLaunchableApps turns each launcher activity into an AppEntry carrying its label, system
 * flag, component name and priority.
 */
package com.calbevex.easytouch.panelinit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.TutorialService;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.data.DatabaseHelper;
import com.calbevex.easytouch.data.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

public final class PanelInitializer {

	public static void initPanelsIfNeeded(Context context) {
		boolean versionIsHaveChange = SettingsHelper.isVersionHaveChange(context
				.getApplicationContext());
		boolean paramIsInit = SettingsHelper.isParamInit(context
				.getApplicationContext());
		// Three cases: with parameters not initialized, TutorialService creates the database data;
		// when initialized with an unchanged version, panel slots are filled in the background;
		// when initialized with a changed version, nothing happens here.
		if (!paramIsInit) {
			Intent tutorialServiceId = new Intent(context, TutorialService.class);
			tutorialServiceId.putExtra("action", "create_and_init_database_data");
			context.startService(tutorialServiceId);
			context.stopService(new Intent(context, EasyTouchService.class));
		} else if (paramIsInit && !versionIsHaveChange) {
			new Thread(new InitPanelTask(context)).start();
		}
	}

	/**
	 * Returns one entry per launcher activity, so a package with several launcher activities
	 * appears several times.
	 */
	public static ArrayList<AppEntry> listLaunchableApps(Context context) {
		String preferredPackages[] = { "com.android.contacts", "com.android.mms", "com.android.gallery3d",
				"com.android.gallery", "com.android.music", "com.google.android.music", "com.android.deskclock",
				"com.google.android.deskclock", "com.android.calculator2" };
		ArrayList<AppEntry> appEntryList = new ArrayList();

		PackageManager packageManager = null;

		String packageName = null;
		String activityName = null;

		Context ctx = context;
		Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		packageManager = ctx.getPackageManager();
		List resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);

		int size = resolveInfos.size();

		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		for (int i = 0; i < size; i++) {
			AppEntry appEntry = new AppEntry();
			ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
			packageName = resolveInfo.activityInfo.packageName;
			activityName = resolveInfo.activityInfo.name;
			String label = resolveInfo.loadLabel(packageManager).toString().trim();
			appEntry.packageName = packageName;
			appEntry.label = label;

			try {
				ApplicationInfo applicationInfo = ctx.getPackageManager()
						.getPackageInfo(packageName, 0).applicationInfo;

				// Any set FLAG_SYSTEM bit marks a system app.
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					appEntry.systemApp = 1;
				} else {
					appEntry.systemApp = 0;
				}

				ctx.getPackageManager().getLaunchIntentForPackage(packageName);

				// Assigned only if getPackageInfo succeeds; on an exception the entry is still
				// added, with systemApp and componentName left at AppEntry's defaults.
				appEntry.componentName = packageName + "/" + activityName;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Priority ranks are 60 for the two packages named here, 40 for packages already in
			// DatabaseHelper, 100 for this app's own package, 10 minus the index for
			// preferredPackages, and 0 otherwise. The checks run in this order, so a package found
			// in the database gets 40 even if a later rule also matches.
			if (("com.tencent.mm".equals(packageName)) || ("com.tencent.mobileqq".equals(packageName))) {
				appEntry.priority = 60;
			} else if (databaseHelper.hasPackage(packageName)) {
				appEntry.priority = 10 * 4;
			} else if (packageName.equals(context.getPackageName())) {
				appEntry.priority = 100;
			} else {
				// Example: com.android.mms at index 1 gets 9, and com.android.calculator2 at index
				// 8 gets 2.
				for (int j = 0; ; j++) {
					if (j >= preferredPackages.length) {
						appEntry.priority = 0;
						break;
					}
					if (packageName.equals(preferredPackages[j])) {
						appEntry.priority = (10 - j);
						break;
					}
				}
			}

			// Launch statistics start at zero, and addTime records when this list was built.
			appEntry.launchTime = 0;
			appEntry.launchCount = 0;
			appEntry.addTime = System.currentTimeMillis();
			appEntryList.add(appEntry);
		}
		return appEntryList;
	}
}
