/*
 * Negative-button handler for the guide dialog; it forwards the type flag and context to
 * openAppSettings, which acts only for response dialogs by opening the notification app setting
 * screen.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.content.Context;
import android.content.DialogInterface;

final class GuideSettingClickListener implements DialogInterface.OnClickListener {
	private final boolean isRequest;
	private final Context context;

	GuideSettingClickListener(boolean isRequest, Context context) {
		this.isRequest = isRequest;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GuideNotificationSettingDialog.openAppSettings(isRequest, context);
	}
}
