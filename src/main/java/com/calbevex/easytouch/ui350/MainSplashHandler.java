package com.calbevex.easytouch.ui350;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 leaves the splash (once) for the main screen or the first-run guide. The other
 * messages follow a ROM's permission page and show the guide tip of that number over it.
 */
final class MainSplashHandler extends Handler {
    final MainSplashActivity activity;

    MainSplashHandler(MainSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (!activity.navigated && MainSplashActivity.markNavigated(activity)) {
                MainSplashActivity.openMainOrShowGuide(activity);
            }
        } else {
            ETGuildTipActivity.start(activity.getApplicationContext(), msg.what);
        }
    }
}
