package com.calbevex.easytouch;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick an app for the notification bar slot that the calling screen edits (its
 * "position" extra).
 */
public class AppPickerDialog {
    /** AppActivitySelectActivity keeps the picked app in the slot for this request. */
    static final int REQUEST_SAVE_SHORTCUT = 1003;

    public static void showPanel(Activity activity, int request) {
        Intent intent = new Intent(activity, AppActivitySelectActivity.class);
        intent.putExtra("request", REQUEST_SAVE_SHORTCUT);
        intent.putExtra("position", activity.getIntent().getIntExtra("position", 0));
        intent.putExtra("title", activity.getString(R.string.str_select_app));
        activity.startActivityForResult(intent, request);
    }
}
