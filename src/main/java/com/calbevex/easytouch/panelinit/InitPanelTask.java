/*
 * Seeds the floating panel with shortcuts to the apps returned by AppListLoader.queryByType("8"),
 * running on the thread PanelInitializer starts. Two preference values pick the path: whether
 * preVersionName equals "4.4.0", and whether isHaveInitSecondPanel is set. With neither, apps fill
 * the free slots of main panel 1 through PanelSettings, and an app-recommend entry goes to slot 1.
 * When the version matches, apps go through SettingsHelper.saveMainPanelShortcut into slots not
 * yet recorded in mainpanel_record. Both paths end by setting isHaveInitSecondPanel, so the first
 * path does not run again.
 */
package com.calbevex.easytouch.panelinit;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevex.easytouch.controller.PanelSettings;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.data.AppListLoader;
import com.calbevex.easytouch.data.model.AppEntry;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class InitPanelTask implements Runnable {
	final Context context;

	InitPanelTask(Context ctx) {
		this.context = ctx;
	}

	@Override
	public final void run() {
		final boolean hasChanged = "4.4.0".equals(PreferenceUtil.getString(
				"preVersionName", ""));

		this.context.getApplicationContext();
		Boolean secondTimeInitialized = Boolean.valueOf(false);
		secondTimeInitialized = Boolean.valueOf(PreferenceUtil.getBoolean("isHaveInitSecondPanel", false));
		// Entered only when the stored version is not 4.4.0 and the second panel was never
		// initialized.
		if (!hasChanged && !secondTimeInitialized.booleanValue()) {
			Context context_ = this.context;
			AppListLoader appLoader = new AppListLoader(context_.getApplicationContext());
			ArrayList<AppEntry> apps = appLoader.queryByType("8");
			if ((apps != null) && (apps.size() > 0)) {
				int addedAppCount = 0;
				// Apps are laid out in a fixed slot order: list positions 0 to 6 go to slots 0, 2,
				// 7, 3, 6, 5, 4, and an eighth app or later is ignored.
				for (int index = 0; index < apps.size(); index++) {
					int mainpanelId = 0;
					if (index == 0) {
						mainpanelId = 0;
					} else if (index == 1) {
						mainpanelId = 2;
					} else if (index == 2) {
						mainpanelId = 7;
					} else if (index == 3) {
						mainpanelId = 3;
					} else if (index == 4) {
						mainpanelId = 6;
					} else if (index == 5) {
						mainpanelId = 5;
					} else if (index == 6) {
						mainpanelId = 4;
					} else {
						break;
					}
					// addedAppCount advances only when a slot is filled, so occupied slots are
					// skipped without consuming an app. Example: with apps A, B, C and slot 0
					// taken, A goes to slot 2, B to slot 7, and the loop ends after index 2 with C
					// unused.
					if (addedAppCount >= apps.size()) {
						break;
					}

					AppEntry appEntry = apps.get(addedAppCount);

					boolean present = SettingsHelper.hasPanelItem(context_.getApplicationContext(), mainpanelId);

					if (!present) {
						addedAppCount++;
						String className = null;
						// The class name is the part after the slash of a package/activity string;
						// with no slash or more than one, it stays null.
						if ((appEntry.componentName != null) && (appEntry.componentName.contains("/"))) {
							String[] clsSplit = appEntry.componentName.split("/");
							if (clsSplit.length == 2) {
								className = clsSplit[1];
							}
						}
						// 100 is the action type that PanelSettingAdapter handles as an app
						// shortcut.
						PreferenceUtil.putInt("main_panel_1_" + mainpanelId, 100);

						PanelSettings.getInstance().saveFavorShortcut(context_.getApplicationContext(),
								"1_"+String.valueOf(mainpanelId),
								appEntry.packageName, className);
					}
				}

				// Slot 1 is left out of the order above and receives the app-recommend entry if it
				// is still empty; this happens only when the query returned apps.
				boolean hasApprecomm =  SettingsHelper.hasPanelItem(context_.getApplicationContext(), 1);

				if (!hasApprecomm) {
					PreferenceUtil.putInt("main_panel_1_1", 100);
					PanelSettings.getInstance().saveFavorShortcut(context_.getApplicationContext(),
							"1_1", "appRecommend", "");
				}
			}

			this.context.getApplicationContext();
			// Set even when no apps were found, so this path is not tried again.
			PreferenceUtil.putBoolean("isHaveInitSecondPanel", true);
			return;
		} else {
			AppListLoader appLoader = new AppListLoader(this.context.getApplicationContext());
			// Inside this branch the test is true exactly when the stored version is 4.4.0,
			// because otherwise the second panel is already marked initialized.
			if (hasChanged || !secondTimeInitialized.booleanValue()) {
				ArrayList<AppEntry> apps = appLoader.queryByType("8");
				if ((apps != null) && (apps.size() > 0)) {
					int addedAppCount = 0;
					// This path maps list positions 0 to 6 to slots 1, 3, 8, 4, 7, 6, 5.
					for (int index = 0; index < apps.size(); index++) {
						int mainpanelId = 0;
						if (index == 0) {
							mainpanelId = 1;
						} else if (index == 1) {
							mainpanelId = 3;
						} else if (index == 2) {
							mainpanelId = 8;
						} else if (index == 3) {
							mainpanelId = 4;
						} else if (index == 4) {
							mainpanelId = 7;
						} else if (index == 5) {
							mainpanelId = 6;
						} else if (index == 6) {
							mainpanelId = 5;
						} else {
							break;
						}
						if (addedAppCount >= apps.size()) {
							break;
						}

						AppEntry appEntry = apps.get(addedAppCount);

						String className = null;
						if ((appEntry.componentName != null) && (appEntry.componentName.contains("/"))) {
							String[] clsSplit = appEntry.componentName.split("/");
							if (clsSplit.length == 2) {
								className = clsSplit[1];
							}
						}
						String tag = "*************" + appEntry.packageName;
						SharedPreferences mPref = this.context.getApplicationContext()
								.getSharedPreferences("mainpanel_record",
										android.content.Context.MODE_PRIVATE);
						// mainpanel_record holds one flag per saved slot. An unrecorded slot takes
						// the next app; a recorded one is passed over without consuming an app.
						boolean hasSaved = mPref.getBoolean("mainpanel_" + 0 + "_" + 0 + "_"
								+ mainpanelId, false);

						if (!hasSaved) {
							SettingsHelper.getInstance();
							SettingsHelper.saveMainPanelShortcut(this.context.getApplicationContext(), 0, 0,
									mainpanelId, appEntry.packageName, className);
							addedAppCount++;
						}
					}
				}
				if (apps != null) {
					System.err.println(apps.size());
					Iterator<AppEntry> appEntryIterator = apps.iterator();
					while (appEntryIterator.hasNext()) {
						AppEntry entry = appEntryIterator.next();
						String name = "name:" + entry.label;
					}
				}
				this.context.getApplicationContext();
				PreferenceUtil.putBoolean("isHaveInitSecondPanel", true);
			}
			return;
		}
	}
}
