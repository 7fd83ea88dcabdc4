package com.calbevex.easytouch;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the all-apps picker for a request (1013: apps whose notifications the panel shows).
 */
final class CameraPanelActivity {

    private CameraPanelActivity() {
    }

    static void launch(Activity activity, int request, boolean forResult) {
        Intent intent = new Intent(activity, AppLauncherSelectActivity.class);
        intent.putExtra("request", request);
        if (forResult) {
            activity.startActivityForResult(intent, request);
        } else {
            activity.startActivity(intent);
        }
    }
}
