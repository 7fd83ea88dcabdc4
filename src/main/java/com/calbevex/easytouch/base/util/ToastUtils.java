/*
 * Shows short or long toasts from text or string resources, reusing one shared Toast so that a new
 * message replaces the previous one instead of queuing behind it. Each public method checks
 * TaskRunner.isThreadAvailable(0) and displays at once if that is true; otherwise it posts a
 * Runnable to TaskRunner thread 0, which then calls displayText or displayResource. Both display
 * helpers create the Toast from the application instance on first use and afterwards only update
 * its text and duration.
 */
package com.calbevex.easytouch.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.others.TaskRunner;

public final class ToastUtils {

	/**
	 * Shared by both display helpers with no locking; the public methods route every display
	 * through TaskRunner thread 0.
	 */
	private static Toast toast;

	public static void showToast(Context context,CharSequence text) {
		if (TaskRunner.isThreadAvailable(0)) {
			displayText(text, Toast.LENGTH_SHORT);
		} else {
			TaskRunner.runOnThread(0,
					new ToastTextTask(context, text));
		}
	}

	public static void showToast(Context context, int msgId) {
		if (TaskRunner.isThreadAvailable(0)) {
			displayResource(msgId, Toast.LENGTH_SHORT);
		} else {
			TaskRunner.runOnThread(0,
					new ToastResTask(context, msgId));
		}
	}

	public static void showToastLong(Context context, final CharSequence text) {
		if (TaskRunner.isThreadAvailable(0)) {
			displayText(text, Toast.LENGTH_LONG);
		} else {
			TaskRunner.runOnThread(0, new Runnable() {
				@Override
				public final void run() {
					displayText(text, Toast.LENGTH_LONG);
				}
			});
		}
	}

	public static void showToastLong(Context context, final int msgId) {
		if (TaskRunner.isThreadAvailable(0)) {
			displayResource(msgId, Toast.LENGTH_LONG);
		} else {
			TaskRunner.runOnThread(0, new Runnable() {
				@Override
				public final void run() {
					displayResource(msgId, Toast.LENGTH_LONG);
				}
			});
		}
	}

	static void displayText(CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(ETApplication.getInstance(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	@SuppressLint("ShowToast")
	static void displayResource(int msgId, int duration) {
		// Unlike displayText, this catches any Throwable, such as one from an invalid resource id,
		// and prints it instead of letting it propagate.
		try {
			if (toast == null) {
				toast = Toast.makeText(ETApplication.getInstance(), msgId,
						duration);
			} else {
				toast.setText(msgId);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
