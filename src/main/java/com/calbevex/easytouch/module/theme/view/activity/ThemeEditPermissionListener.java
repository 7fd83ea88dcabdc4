/*
 * Receives the outcome of the storage permission request made while saving an edited theme. On a
 * grant for request 201 that includes WRITE_EXTERNAL_STORAGE, it renders each edited drawable into
 * a bitmap and posts ThemeEditSaveTask with the theme name and progress dialog. On a denial it
 * closes the dialog and, for request 201, shows a snackbar whose settings action goes to
 * ThemeEditOwnerClickListener.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.module.theme.model.entity.EditThemeInfo;

import java.util.List;

final class ThemeEditPermissionListener implements PermissionResultListener {
    final ThemeEditActivity activity;
    final String themeName;
    final ProgressDialog progressDialog;

    ThemeEditPermissionListener(ThemeEditActivity activity, String themeName, ProgressDialog progressDialog) {
        this.activity = activity;
        this.themeName = themeName;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPermissionGranted(int requestCode, List<String> perms) {
        // indexOf returns -1 when the storage permission is not among those granted; then, or for
        // another request code, nothing happens here.
        if (requestCode == 201 &&
                -1 != perms.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ThemeManager themeManager = activity.themeManager;
            TaskRunner.checkThread(0);

            // Every entry of themeInfos gets its changed drawable stored as a bitmap before the
            // task is posted, so ThemeEditSaveTask works from these bitmaps.
            for (int i = 0; i < themeManager.themeInfos.size(); i++) {
                EditThemeInfo info = themeManager.themeInfos.valueAt(i);
                Drawable drawable = info.getChangedDrawable();
                Bitmap bitmap = DrawableUtils.drawableToBitmap(drawable);
                info.setSavedBitmap(bitmap);
            }

            TaskRunner.post(1, new ThemeEditSaveTask(this, themeName, progressDialog));
        }
    }

    @Override
    public final void onPermissionDenied(int requestCode, List<String> perms) {
        // The dialog closes for any request code; only request 201 adds the snackbar.
        progressDialog.dismiss();
        if (requestCode == 201) {
            Snackbar.make(activity.viewPager, R.string.custom_theme_request_permission_tip, Snackbar.LENGTH_LONG)
                    .setAction(R.string.dialog_setting, new ThemeEditOwnerClickListener(this)).show();
        }
    }
}
