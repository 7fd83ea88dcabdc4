/*
 * A main-thread task that, when run, tells the client activity to run its auto-start tips check.
 */
package com.calbevex.easytouch.ui350;

final class ClientMainRunnable implements Runnable {

    final ClientMainActivity activity;

    ClientMainRunnable(ClientMainActivity main) {
        activity = main;
    }

    @Override
    public final void run() {
        activity.checkAutoStartTips();
    }
}
