/*
 * Stateless dismiss callback, shared through the single LISTENER instance, that posts the
 * screenshot event on ScreenShotBraodcastReceiver whenever its dialog closes.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.DialogInterface;

final class ScreenShotDismissListener implements DialogInterface.OnDismissListener {
    static final DialogInterface.OnDismissListener LISTENER = new ScreenShotDismissListener();

    private ScreenShotDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ScreenShotBraodcastReceiver.postScreenshotEvent();
    }
}
