/*
 * Rate-dialog listener that captures a receiver and a ServicePrefs instance through its
 * constructor. When the user rates, it sets the rate-dialog-shown preference to false.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import com.calbevex.easytouch.module.function.ratedialog.RateDialog;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

final class ScreenShotBraodcastReceiver$1 implements RateDialog.RateDialogListener {
    final ScreenShotBraodcastReceiver val$b;
    final ServicePrefs val$a;

    ScreenShotBraodcastReceiver$1(ScreenShotBraodcastReceiver receiver, ServicePrefs servicePrefs) {
        val$b = receiver;
        val$a = servicePrefs;
    }

    @Override
    public final void onRate() {
        val$a.setRateDialogShown(false);
    }
}
