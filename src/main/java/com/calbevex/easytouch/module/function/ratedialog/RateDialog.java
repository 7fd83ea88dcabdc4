/*
 * Builds a cancelable dialog with two buttons. The positive button opens the market details page
 * for this package, and the negative button composes a feedback mail through showFeedback. Both
 * buttons then call answered. Cancelling with back or an outside touch calls neither. For a
 * context that is not an Activity, the builder's system-alert option is switched on. Every launch
 * adds FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from a non-activity
 * context.
 */
package com.calbevex.easytouch.module.function.ratedialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

/**
 * Asks for a rating. Rating (store page) and feedback (mail) both answer the dialog, and the
 * listener then clears the "show rate" flag; closing it otherwise leaves the flag as it is.
 */
public final class RateDialog {
    static final String FEEDBACK_ADDRESS = "feedback@app.example";

    public interface RateDialogListener {
        void onRate();
    }

    public static CustomAlertDialog create(final Context context, final RateDialogListener listener) {
        return new CustomAlertDialog.CustomAlertBuilder(context)
                .setTitle2(R.string.rate_dialog_title)
                .setMessage2(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store link is built from the running package name, so it points at
                        // the listing for this package.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityLauncher.launch(context, intent);
                        // Called after the store intent has been handed to ActivityLauncher.
                        answered(listener);
                    }
                })
                .setNegativeButton(R.string.rate_dialog_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFeedback(context);
                        answered(listener);
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setSystemAlert(!(context instanceof Activity))
                .create();
    }

    /**
     * Shared by both buttons. A null listener is allowed and is simply not called.
     */
    static void answered(RateDialogListener listener) {
        if (listener != null) {
            listener.onRate();
        }
    }

    /**
     * Opens a mail to the feedback address with the app version in the subject.
     */
    public static void showFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
        // The subject is the app name, one space, then the version name from DeviceInfo.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + DeviceInfo.getVersionName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.launch(context, intent);
    }
}
