/*
 * Runnable that shows a short toast for a string resource id; ToastUtils hands it to
 * TaskRunner.runOnThread when it cannot display directly.
 */
package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.widget.Toast;

final class ToastResTask implements Runnable {
	private final Context context;
	private final int resId;

	@Override
	public final void run() {
		ToastUtils.displayResource(this.resId, Toast.LENGTH_SHORT);
	}

	ToastResTask(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
