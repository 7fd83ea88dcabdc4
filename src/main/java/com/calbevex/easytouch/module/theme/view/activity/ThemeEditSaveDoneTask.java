package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

/**
 * Same two steps as ThemeEditSaveSuccessTask: dismiss the progress dialog, then call onThemeSaved
 * on the edit activity.
 */
final class ThemeEditSaveDoneTask implements Runnable {

    private final ThemeEditActivity.SavePermissionListener.PackageLoadCallback outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveDoneTask(ThemeEditActivity.SavePermissionListener.PackageLoadCallback callback, ProgressDialog progressDialog)
    {
        outer = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        ThemeEditActivity.SavePermissionListener.PackageLoadCallback callback = outer;
        ProgressDialog progressdialog1 = progressDialog;
        progressdialog1.dismiss();
        callback.outer.activity.onThemeSaved();
    }
}
