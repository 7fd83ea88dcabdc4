/*
 * Runnable that ends a theme save: it dismisses the saving spinner and then opens the my-themes
 * screen through ThemeEditActivity.openMyThemes.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

final class ThemeEditSaveDoneTask implements Runnable {

    private final ThemeEditSaveCallback outer;
    private final ProgressDialog progressDialog;

    ThemeEditSaveDoneTask(ThemeEditSaveCallback callback, ProgressDialog progressDialog)
    {
        outer = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        ThemeEditSaveCallback callback = outer;
        ProgressDialog progressdialog1 = progressDialog;
        // The spinner is dismissed first so it is not left over the activity that openMyThemes
        // navigates from.
        progressdialog1.dismiss();
        ThemeEditActivity.openMyThemes(callback.outer.activity);
    }
}
