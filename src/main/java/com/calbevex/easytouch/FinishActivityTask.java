package com.calbevex.easytouch;

import android.app.Activity;

/**
 * Closes the given screen when it runs.
 */
final class FinishActivityTask implements Runnable {
    final Activity activity;

    FinishActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
