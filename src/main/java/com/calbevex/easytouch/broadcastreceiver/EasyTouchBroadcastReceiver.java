package com.calbevex.easytouch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calbevex.easytouch.Application;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.IntentUtil;
import com.calbevex.simpletools.common.util.LogUtil;
import com.calbevex.simpletools.common.util.NetworkTaskRunner;
import com.calbevex.simpletools.common.util.NetworkUtils;

public class EasyTouchBroadcastReceiver extends BroadcastReceiver {
	private String tokenKey = "token";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String logMessage = "EasyTouchBroadcastReceiver action:" + action;
		LogUtil.log();
		new TokenSendThread(this, context).start();
		SettingsHelper.getInstance();
		if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			SettingsHelper.setSystemShutdown(context, false);
		}
		if ("android.intent.action.ACTION_SHUTDOWN".equals(action)) {
			SettingsHelper.setSystemShutdown(context, true);
		} else {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SettingsHelper.isServiceEnabled()) {
					if (SettingsHelper.getInstance().canStartService(context)) {
						Intent intentService = new Intent(context,
								EasyTouchService.class);
						context.startService(intentService);
						Application.onServiceStarted(context.getApplicationContext());
					}
					if (NetworkUtils.isNetworkAvailable(context)) {
						NetworkTaskRunner.run(context);
					}
				}
			} else {
				if (SettingsHelper.isServiceEnabled()) {
					if (action.equals("android.intent.action.BOOT_COMPLETED")) {
						if (!EasyTouchService.isServiceRunning(context,
								EasyTouchService.class.getName())) {
							if (SettingsHelper.getInstance().canStartService(context)) {
								Intent intentService = new Intent(context,
										EasyTouchService.class);
								context.startService(intentService);
								Application.onServiceStarted(context.getApplicationContext());
							}
						} else {
							IntentUtil.onBootCompleted(context.getApplicationContext());
						}
					} else {
						if (SettingsHelper.getInstance().canStartService(context)) {
							Intent intentService = new Intent(context,
									EasyTouchService.class);
							context.startService(intentService);
							Application.onServiceStarted(context.getApplicationContext());
						}
					}
				} else {
					if (SettingsHelper.isServiceEnabled()
							&& !action.equals("android.intent.action.BOOT_COMPLETED")) {
						if (SettingsHelper.getInstance().canStartService(context)) {
							Intent intentService = new Intent(context,
									EasyTouchService.class);
							context.startService(intentService);
							Application.onServiceStarted(context.getApplicationContext());
						}
					}
				}
			}
		}

	}
}
