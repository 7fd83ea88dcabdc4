package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

/**
 * Ends a successful save: dismisses the progress dialog first, then notifies the edit activity
 * through onThemeSaved.
 */
final class ThemeEditSaveSuccessTask implements Runnable {

    private final ThemeEditActivity.SavePermissionListener.PackageLoadCallback outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveSuccessTask(ThemeEditActivity.SavePermissionListener.PackageLoadCallback callback, ProgressDialog progressDialog)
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
