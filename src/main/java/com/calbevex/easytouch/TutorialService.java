/*
 * Runs two background jobs chosen by the "action" string extra, one at a time on the IntentService
 * worker thread. "check_floatwindow" polls for overlay permission and opens MainSplashActivity in
 * a fresh task once it is granted. "create_and_init_database_data" creates and seeds the database
 * on first use; when it is already ready, it starts EasyTouchService instead.
 */
package com.calbevex.easytouch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.calbevex.easytouch.db.DatabaseHelper;
import com.calbevex.easytouch.db.DefaultDataLoader;
import com.calbevex.easytouch.db.defaults.ContactPanelInitializer;
import com.calbevex.easytouch.core.AppSettings;
import com.calbevex.easytouch.util.DeviceUtil;
import com.calbevex.easytouch.ui350.MainSplashActivity;
import com.calbevex.simpletools.common.utils.LogUtil;

public class TutorialService extends IntentService {

	private static final String TAG = TutorialService.class.getSimpleName();

	public TutorialService() {
		super("TutorialService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getStringExtra("action");
			if ("check_floatwindow".equals(action)) {
				int i = 0;
				// Each failed check sleeps 1.2 s and counts up. Polling stops after 101 failed
				// checks, about two minutes, without starting anything.
				while (i <= 100) {

					if (DeviceUtil.hasOverlayPermission(getApplicationContext())) {
						Intent intent2 = new Intent(this,
								MainSplashActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// Used with NEW_TASK, CLEAR_TASK removes any activities already in the
							// target task, so the splash screen starts a clean task.
							intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						}

						// For one device model, a marker value of 100 is committed to preferences
						// opened in multi-process mode before the splash screen starts.
						if (DeviceUtil.getDeviceModel().equals("mx4pro")) {
							SharedPreferences.Editor editor = getApplicationContext()
									.getSharedPreferences(
											"preversion_dialog_tip",
											Context.MODE_MULTI_PROCESS).edit();
							editor.putInt("meizu_mx4pro", 100);
							editor.commit();
						}
						startActivity(intent2);
						return;
					} else {
						try {
							Thread.sleep(1200);
							i++;
						} catch (InterruptedException e) {
							e.printStackTrace();
							Thread.currentThread().interrupt();
							LogUtil.e(TAG, e);
						}
					}
				}

			} else if ("create_and_init_database_data".equals(action)) {

				// First run, in order: create the schema, load the default contacts, mark the
				// database ready, then initialize the contact panel. This path does not start the
				// service.
				if (!AppSettings.isDatabaseReady(getApplicationContext())) {

					DatabaseHelper helper = new DatabaseHelper(
							getApplicationContext());

					helper.create();

					DefaultDataLoader initializer = new DefaultDataLoader(
							getApplicationContext());

					initializer.load(ContactPanelInitializer
							.buildContacts(getApplication()));

					AppSettings.markDatabaseReady(getApplicationContext());

					ContactPanelInitializer
							.initialize(getApplicationContext());

				} else {
					Intent intent2 = new Intent(this, EasyTouchService.class);
					startService(intent2);
				}

			}
		}
	}

}
