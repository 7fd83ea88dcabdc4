/*
 * Uploads the stored GCM registration id through ThemeManager on a background thread, started by
 * EasyTouchBroadcastReceiver for each broadcast.
 */
package com.calbevex.easytouch.broadcastreceiver;

import android.content.Context;

import com.calbevex.easytouch.manager.ThemeManager;
import com.calbevex.easytouch.image.ThrottleUtils;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.prefs.AppSettings;

final class TokenSendThread extends Thread {

	final EasyTouchBroadcastReceiver receiver;
	final Context context;

	TokenSendThread(EasyTouchBroadcastReceiver receiver, Context context) {
		super();
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void run() {

		// sends the registration id at most once every two days
		if (ThrottleUtils.isDue("sendtoken",
				172800000L, System.currentTimeMillis())
				&& NetworkUtils.isNetworkAvailable(context)) {
			ThemeManager.getInstance().sendToken(context,
					AppSettings.Holder.INSTANCE.getGcmRegisterId());
			ThrottleUtils.markDone("sendtoken");
		}
	}

}
