package com.calbevex.easytouch.pushmessage;

import com.calbevex.easytouch.manager.ThemeManager;

final class ClickTrackingThread extends Thread {
    final NotifyControlActivity activity;

    ClickTrackingThread(NotifyControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ThemeManager.getInstance().reportMessageEvent(activity.getApplicationContext(), activity.messageId, "click");
        } catch (Exception e) {
            com.umeng.a.a_2.a(activity.getApplicationContext(), e);
            com.c.a.a_2.b(activity.getApplicationContext(), e.getMessage());
            e.printStackTrace();
        }
    }
}
