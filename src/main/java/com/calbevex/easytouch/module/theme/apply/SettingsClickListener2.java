/*
 * Click handler for the settings action on the permission snackbar; it calls
 * OemCompat.canShowFloatWindow with the owning presenter's context.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class SettingsClickListener2 implements View.OnClickListener {
    private final ThemeApplyPresenter owner;

    @Override
    public void onClick(View view) {
        OemCompat.canShowFloatWindow(owner.context);
    }

    SettingsClickListener2(ThemeApplyPresenter owner) {
        this.owner = owner;
    }
}
