/*
 * On click, passes the editor activity held by the enclosing save permission listener to
 * OemCompat.canShowFloatWindow.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class ThemeEditOwnerClickListener implements View.OnClickListener {

    /**
     * Only its activity field is used; the listener's theme name and progress dialog are not
     * touched here.
     */
    private final ThemeEditPermissionListener outer;

    ThemeEditOwnerClickListener(ThemeEditPermissionListener outer)
    {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view)
    {
        OemCompat.canShowFloatWindow(outer.activity);
    }
}
