/*
 * Runnable that reports a failed theme save: it dismisses the saving spinner and shows a short
 * Snackbar with the save-failed message on the editor's decor view.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import com.calbevex.easytouch.R;

final class ThemeEditSaveFailTask implements Runnable {

    private final ThemeEditPermissionListener outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveFailTask(ThemeEditPermissionListener outer, ProgressDialog progressDialog)
    {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        // The editor activity is reached through the permission listener that started the save,
        // not stored separately here.
        ThemeEditPermissionListener listener = outer;
        ProgressDialog progressdialog1 = progressDialog;
        // Dismissing first means the failure message is never hidden behind the progress dialog.
        progressdialog1.dismiss();
        Snackbar.make(listener.activity.getWindow().getDecorView(), R.string.edit_theme_save_fail, -1).show();
    }
}
