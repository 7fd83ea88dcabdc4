/*
 * Dialog button handler that passes the theme it was built with to the preview activity's
 * presenter through onThemeSelected.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

final class ApplyThemeClickListener implements DialogInterface.OnClickListener {

    private final ThemeInfo themeInfo;
    private final ThemePreviewActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThemePreviewActivity captured = activity;
        ThemeInfo capturedThemeInfo = themeInfo;
        // The which argument is ignored, so any dialog button this listener is attached to makes
        // the same call.
        captured.presenter.onThemeSelected(capturedThemeInfo);
    }

    ApplyThemeClickListener(ThemePreviewActivity activity, ThemeInfo themeInfo) {
        this.activity = activity;
        this.themeInfo = themeInfo;
    }
}
