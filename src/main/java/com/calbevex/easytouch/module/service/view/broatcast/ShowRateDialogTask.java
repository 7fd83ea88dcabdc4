/*
 * Runnable that builds the rate dialog, shows it and then dispatches event 25 with false through
 * the global EventDispatcher. The dialog's callback is a ScreenShotBraodcastReceiver$1 built from
 * the receiver and prefs captured here. The three fields are set once in the constructor and are
 * only read in run.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.Context;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.function.ratedialog.RateDialog;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

final class ShowRateDialogTask implements Runnable {
    private final ScreenShotBraodcastReceiver receiver;
    private final Context context;
    private final ServicePrefs servicePrefs;

    @Override
    public final void run() {
        ScreenShotBraodcastReceiver receiver = this.receiver;
        Context context = this.context;
        ServicePrefs servicePrefs = this.servicePrefs;
        CustomAlertDialog dialog = RateDialog.create(context,
                new ScreenShotBraodcastReceiver$1(receiver, servicePrefs));
        // Set before show, so every dismissal of this dialog posts the screenshot event through
        // the shared listener.
        dialog.setOnDismissListener(ScreenShotDismissListener.LISTENER);
        dialog.show();
        EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(false), null);
    }

    ShowRateDialogTask(ScreenShotBraodcastReceiver screenShotBraodcastReceiver, Context context, ServicePrefs servicePrefs) {
        this.receiver = screenShotBraodcastReceiver;
        this.context = context;
        this.servicePrefs = servicePrefs;
    }
}
