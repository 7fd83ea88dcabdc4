/*
 * Forwards the ThemeDataModel result of saving a theme to TaskRunner id 0. onReady posts
 * ThemeEditSaveSuccessTask and onFallback posts ThemeEditSaveDoneTask; each task gets this
 * callback and the progress dialog shown during the save.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;

final class ThemeEditSaveCallback implements ThemeDataModel.ThemeDataCallback {
    final ThemeEditPermissionListener outer;
    final ProgressDialog progressDialog;

    ThemeEditSaveCallback(ThemeEditPermissionListener outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onReady(String pkgName) {
        TaskRunner.post(0, new ThemeEditSaveSuccessTask(this, progressDialog));
    }

    @Override
    public final void onFallback(String pkgName) {
        TaskRunner.post(0, new ThemeEditSaveDoneTask(this, progressDialog));
    }
}
