/*
 * Validates the theme name typed into a save dialog, checks external storage, then shows a saving
 * spinner and requests write-storage permission. The permission request carries the name and
 * spinner onward: ThemeEditShownNotifier gets the spinner for the rationale step, and
 * ThemeEditPermissionListener gets both for the actual save. Each failed check stops the flow
 * before any spinner appears.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;

final class ThemeEditSaveClickListener implements DialogInterface.OnClickListener {

    private final ThemeEditActivity activity;
    private final EditText nameInput;
    private final TextInputLayout nameLayout;

    ThemeEditSaveClickListener(ThemeEditActivity activity, EditText nameInput, TextInputLayout nameLayout)
    {
        this.activity = activity;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        ThemeEditActivity themeeditactivity;
        EditText editText;
        TextInputLayout textinputlayout;
        String s;
        themeeditactivity = activity;
        editText = nameInput;
        textinputlayout = nameLayout;
        s = editText.getText().toString();
        // TextUtils.isEmpty also treats a null string as empty; an empty name shows an inline
        // error on the input layout and nothing is saved.
        if (TextUtils.isEmpty(s))
        {
            textinputlayout.setError(themeeditactivity.getString(R.string.name_the_new_theme));
            textinputlayout.setErrorEnabled(true);
            return;
        }
        final View root = themeeditactivity.getWindow().getDecorView();
        // Storage problems are shown as short Snackbars (length -1) on the activity's decor view
        // rather than on the input field.
        if (!DeviceEnvironment.isExternalStorageMounted())
        {
            Snackbar.make(root, R.string.error_sdcard_not_available, -1).show();
            return;
        }
        // Requires at least 10 MB free: with 9 MB available the save is refused, while exactly 10
        // MB passes.
        if (DeviceEnvironment.getExternalAvailableMb() < 10L)
        {
            Snackbar.make(root, R.string.toast_storage_space_not_enought, -1).show();
            return;
        }
        String s1;
        ProgressDialog progressdialog;
        s1 = themeeditactivity.getString(R.string.saving);
        // The spinner is shown before the permission request so the later callbacks can dismiss it
        // whether the save succeeds, fails or is declined.
        progressdialog = ProgressDialog.show(themeeditactivity, "", s1);
        // Request code 201 identifies this write-storage request; the name string s is handed to
        // the callback so the save uses the validated text.
        PermissionHelper.createRequest(themeeditactivity).requestCode(201)
        .permissions(new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE"
        }).rationale(new ThemeEditShownNotifier(themeeditactivity, progressdialog)).callback(new ThemeEditPermissionListener(themeeditactivity, s, progressdialog)).start();
    }
}
