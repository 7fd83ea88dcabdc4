/*
 * Cancel handler for a dialog shown over ClipPictureActivity: it cancels the activity's pending
 * loadTask, if any, with false as the argument.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

final class ClipCancelListener implements DialogInterface.OnCancelListener {

    private final ClipPictureActivity activity;

    ClipCancelListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClipPictureActivity captured = activity;
        if (captured.loadTask != null) {
            captured.loadTask.cancel(false);
            // Clearing the field means a second cancel skips the block.
            captured.loadTask = null;
        }
    }
}
