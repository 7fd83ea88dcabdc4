/*
 * Runnable that shows a short toast for the given text; ToastUtils hands it to
 * TaskRunner.runOnThread when it cannot display directly.
 */
package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.widget.Toast;

final class ToastTextTask implements Runnable {

	private final Context context;
	private final CharSequence text;

    @Override
	public final void run() {
		ToastUtils.displayText(this.text, Toast.LENGTH_SHORT);
	}

	ToastTextTask(Context context, CharSequence text) {
		this.context = context;
		this.text = text;
	}
}
