package com.calbevex.easytouch.ui350;

import android.os.Handler;
import android.os.Message;

/**
 * Once the settings page of a tip is open, shows the guide tip of the same type over it.
 */
final class AutoStartTipHandler extends Handler {
    final ETAutoStartTip activity;

    AutoStartTipHandler(ETAutoStartTip activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ETGuildTipActivity.start(activity.getApplicationContext(), msg.what);
    }
}
