/*
 * Closes the theme editor activity when a dialog button is pressed, whichever button index is
 * reported.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

final class ThemeEditFinishListener implements DialogInterface.OnClickListener {

    /**
     * Finishing this activity ends the editor screen without any save step.
     */
    private final ThemeEditActivity activity;

    ThemeEditFinishListener(ThemeEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.finish();
    }
}
