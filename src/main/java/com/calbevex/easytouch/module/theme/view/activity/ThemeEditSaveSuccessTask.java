/*
 * Runnable for a successful save: dismisses the saving spinner, then opens my-themes for the
 * editor activity reached via the callback's outer listener.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

final class ThemeEditSaveSuccessTask implements Runnable {

    private final ThemeEditSaveCallback outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveSuccessTask(ThemeEditSaveCallback callback, ProgressDialog progressDialog)
    {
        outer = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        ThemeEditSaveCallback callback = outer;
        ProgressDialog progressdialog1 = progressDialog;
        // Order matters: the spinner is closed before navigation so it does not outlive the save.
        progressdialog1.dismiss();
        ThemeEditActivity.openMyThemes(callback.outer.activity);
    }
}
