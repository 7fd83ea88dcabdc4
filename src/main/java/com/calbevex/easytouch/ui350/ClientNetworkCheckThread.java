/*
 * Asks the theme manager on a worker thread whether the given context has theme updates. It
 * reports the answer to the activity's UI handler as message 6 when there are updates and message
 * 7 when there are none. The three fields are set at construction and only read here.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;

import com.calbevex.easytouch.data.ThemeManager;

final class ClientNetworkCheckThread extends Thread {

    final ThemeManager themeManager;
    final ClientMainActivity activity;
    final Context context;

    ClientNetworkCheckThread(ClientMainActivity main, ThemeManager tm, Context c) {
        super();
        activity = main;
        themeManager = tm;
        context = c;
    }

    @Override
    public final void run() {
        try {
            if (themeManager.hasUpdates(context)){
                activity.uiHandler.obtainMessage(6).sendToTarget();
            }else {
                activity.uiHandler.obtainMessage(7).sendToTarget();
            }
        } catch (Exception e) {
            // If hasUpdates throws, no message is sent, so the handler gets neither 6 nor 7 for
            // this check.
            com.umeng.a.a_2.a(context, e);
            com.c.a.a_2.b(context, e.getMessage());
            e.printStackTrace();
        }
    }
}
