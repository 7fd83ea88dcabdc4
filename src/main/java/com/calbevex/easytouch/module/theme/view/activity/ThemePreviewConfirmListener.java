/*
 * Dialog button handler on the theme preview screen that starts the preview's presenter by calling
 * onStart.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

final class ThemePreviewConfirmListener implements DialogInterface.OnClickListener {

    private final ThemePreviewActivity activity;

    ThemePreviewConfirmListener(ThemePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Every button index leads to the same onStart call.
        activity.presenter.onStart();
    }
}
