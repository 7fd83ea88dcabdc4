/*
 * Reports a "click" statistic for the message id held by a NotifyControlActivity on its own
 * thread. Any exception is caught, passed with the application context to two helper calls, and
 * printed.
 */
package com.calbevex.easytouch.pushmessage;

import com.calbevex.easytouch.module.pushmessage.gcm.StatisticReporter;

final class ClickTrackingThread extends Thread {
    final NotifyControlActivity activity;

    ClickTrackingThread(NotifyControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            StatisticReporter.report(activity.getApplicationContext(), activity.msgId, "click");
        } catch (Exception e) {
            com.umeng.a.a_2.a(activity.getApplicationContext(), e);
            com.c.a.a_2.b(activity.getApplicationContext(), e.getMessage());
            e.printStackTrace();
        }
    }
}
