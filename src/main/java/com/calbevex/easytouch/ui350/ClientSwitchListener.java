/*
 * Forwards switch changes to the activity's UI handler as message 8, with the checked state stored
 * in obj.
 */
package com.calbevex.easytouch.ui350;

import android.os.Message;

import com.rey.material.widget.h;

final class ClientSwitchListener implements h {

    final ClientMainActivity activity;

    ClientSwitchListener(ClientMainActivity main) {
        activity = main;
    }

    @Override
    public final void a(boolean isChecked) {
        // Removing any pending message 8 first means quick toggles collapse into one message that
        // carries the last state, sent 500 ms after the final toggle.
        activity.uiHandler.removeMessages(8);
        Message msg = activity.uiHandler.obtainMessage(8);
        msg.obj = isChecked;
        activity.uiHandler.sendMessageDelayed(msg, 500);
    }
}
