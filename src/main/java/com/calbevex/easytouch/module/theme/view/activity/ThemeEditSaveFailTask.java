package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import com.calbevex.easytouch.R;

/**
 * Failure end of a save: dismisses the progress dialog, then shows a snackbar on the activity's
 * root view.
 */
final class ThemeEditSaveFailTask implements Runnable {

    private final ThemeEditActivity.SavePermissionListener outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveFailTask(ThemeEditActivity.SavePermissionListener outer, ProgressDialog progressDialog)
    {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        ThemeEditActivity.SavePermissionListener listener = outer;
        ProgressDialog progressdialog1 = progressDialog;
        progressdialog1.dismiss();
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(listener.activity.rootView, R.string.edit_theme_save_fail, -1).show();
    }
}
