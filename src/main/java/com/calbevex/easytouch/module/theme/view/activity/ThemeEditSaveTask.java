/*
 * Performs the actual theme save once write permission is granted, then branches on the result. A
 * non-empty name returned by saveTheme is loaded as a package with a ThemeEditSaveCallback that
 * carries the spinner onward; otherwise a ThemeEditSaveFailTask is posted through TaskRunner.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;

final class ThemeEditSaveTask implements Runnable {

    private final ThemeEditPermissionListener outer;
    private final String themeName;
    private final ProgressDialog progressDialog;

    ThemeEditSaveTask(ThemeEditPermissionListener outer, String themeName, ProgressDialog progressDialog)
    {
        this.outer = outer;
        this.themeName = themeName;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run()
    {
        ThemeEditPermissionListener listener;
        String s;
        ProgressDialog progressdialog;
        listener = outer;
        s = themeName;
        progressdialog = progressDialog;
        // The returned string replaces the typed name; a null or empty result counts as failure.
        s = listener.activity.themeManager.saveTheme(s);
        if (!TextUtils.isEmpty(s))
        {
            ThemeDataModel.getInstance().loadPackage(s, new ThemeEditSaveCallback(listener, progressdialog));
        }
        else
        {
            // Failure is posted as a task rather than run inline, so the spinner dismissal and
            // Snackbar go through TaskRunner.
            TaskRunner.post(0, new ThemeEditSaveFailTask(listener, progressdialog));
        }
    }
}
