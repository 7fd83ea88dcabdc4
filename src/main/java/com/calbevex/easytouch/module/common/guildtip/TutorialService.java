/*
 * IntentService that handles requests on its worker thread. It acts only on check_floatwindow,
 * which waits for the overlay permission and restarts the app at SplashActivity once it is
 * granted.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;

public class TutorialService extends IntentService {

    private static final String TAG = TutorialService.class.getSimpleName();

    public TutorialService() {
        super("TutorialService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents, empty actions and unknown actions are ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            new StringBuilder(" action=").append(intent.getAction());
            switch (intent.getAction()) {
                case "check_floatwindow":
                    startOverlayCheck();
                    break;

                default:
                    break;
            }
        }
    }


    // Polls for the overlay permission and relaunches the app once it is granted.
    private void startOverlayCheck() {
        int count = 0;
        // Checks up to 100 times with 1200 ms sleeps, so it gives up after about 120 seconds (100
        // × 1.2 s) if the permission is never granted.
        while (count < 100) {
            if (!PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                    // Restores the thread's interrupted flag after catching the interrupt.
                    Thread.currentThread().interrupt();
                    LogUtils.logException(TAG, e);
                }
                count++;
            } else {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK together with NEW_TASK replaces the app's existing task, so the
                // splash screen starts fresh; the break then ends polling.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

        }
    }

}
