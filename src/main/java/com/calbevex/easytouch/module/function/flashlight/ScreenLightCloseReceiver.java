/*
 * Finishes the activity given at construction whenever any broadcast is delivered. The intent's
 * action is not checked, so which broadcasts arrive depends only on how the receiver is
 * registered.
 */
package com.calbevex.easytouch.module.function.flashlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the screen light when the "ExitApp" broadcast arrives.
 */
final class ScreenLightCloseReceiver extends BroadcastReceiver {
    private final Activity activity;

    ScreenLightCloseReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
