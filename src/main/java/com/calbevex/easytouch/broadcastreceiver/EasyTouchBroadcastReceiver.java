/*
 * Reacts to system broadcasts by recording the shutdown state and starting EasyTouchService when
 * settings allow it. Every broadcast first starts a TokenSendThread, whatever its action. Boot and
 * shutdown actions set the stored shutdown flag before the action is routed. Shutdown stops there,
 * a connectivity change starts the service and registers with GCM when a network is up, and boot
 * or any other action starts the service unless, on boot, it is already running. Each start is
 * followed by ETApplication.onServiceStarted with the application context.
 */
package com.calbevex.easytouch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.IntentUtil;
import com.calbevex.simpletools.common.util.LogUtil;
import com.calbevex.easytouch.module.pushmessage.gcm.GcmHelper;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

public class EasyTouchBroadcastReceiver extends BroadcastReceiver {
	private String tokenKey = "token";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String logMessage = "EasyTouchBroadcastReceiver action:" + action;
		LogUtil.log();
		// Runs on its own thread, so the throttled token upload and its network check stay out of
		// onReceive, which runs on the main thread.
		new TokenSendThread(this, context).start();
		SettingsHelper.getInstance();
		if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			SettingsHelper.setSystemShutdown(context, false);
		}
		// Shutdown only updates the flag; the service and GCM paths below are skipped.
		if ("android.intent.action.ACTION_SHUTDOWN".equals(action)) {
			SettingsHelper.setSystemShutdown(context, true);
		} else {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SettingsHelper.isServiceEnabled()) {
					if (SettingsHelper.getInstance().canStartService(context)) {
						Intent intentService = new Intent(context,
								EasyTouchService.class);
						context.startService(intentService);
						ETApplication.onServiceStarted(context.getApplicationContext());
					}
					// GCM registration needs only an enabled service and an available network,
					// even if the service could not be started.
					if (NetworkUtils.isNetworkAvailable(context)) {
						GcmHelper.registerDevice();
					}
				}
			} else {
				if (SettingsHelper.isServiceEnabled()) {
					if (action.equals("android.intent.action.BOOT_COMPLETED")) {
						// On boot, an already running service is left alone and
						// IntentUtil.onBootCompleted is called instead of starting it again.
						if (!ActivityLauncher.isRunning(EasyTouchService.class)) {
							if (SettingsHelper.getInstance().canStartService(context)) {
								Intent intentService = new Intent(context,
										EasyTouchService.class);
								context.startService(intentService);
								ETApplication.onServiceStarted(context.getApplicationContext());
							}
						} else {
							IntentUtil.onBootCompleted(context.getApplicationContext());
						}
					} else {
						if (SettingsHelper.getInstance().canStartService(context)) {
							Intent intentService = new Intent(context,
									EasyTouchService.class);
							context.startService(intentService);
							ETApplication.onServiceStarted(context.getApplicationContext());
						}
					}
				} else {
					if (SettingsHelper.isServiceEnabled()
							&& !action.equals("android.intent.action.BOOT_COMPLETED")) {
						if (SettingsHelper.getInstance().canStartService(context)) {
							Intent intentService = new Intent(context,
									EasyTouchService.class);
							context.startService(intentService);
							ETApplication.onServiceStarted(context.getApplicationContext());
						}
					}
				}
			}
		}

	}
}
