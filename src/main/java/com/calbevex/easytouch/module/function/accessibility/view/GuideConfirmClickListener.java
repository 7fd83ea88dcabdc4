/*
 * Positive-button handler for the guide dialog; it passes the type flag and context to
 * showFloatPanel, which opens settings for requests and otherwise broadcasts.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.content.Context;
import android.content.DialogInterface;

final class GuideConfirmClickListener implements DialogInterface.OnClickListener {
	private final boolean isRequest;
	private final Context context;

	GuideConfirmClickListener(boolean isRequest, Context context) {
		this.isRequest = isRequest;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GuideNotificationSettingDialog.showFloatPanel(isRequest, context);
	}
}
