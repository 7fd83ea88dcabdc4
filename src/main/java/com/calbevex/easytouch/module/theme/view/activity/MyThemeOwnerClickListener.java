/*
 * On click, passes the activity reached through the owning permission listener's outer field to
 * OemCompat.canShowFloatWindow.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class MyThemeOwnerClickListener implements View.OnClickListener {

    /**
     * The listener is held only to reach its outer activity at click time, not captured earlier.
     */
    private final MyThemeActivity.PermissionListener owner;

    MyThemeOwnerClickListener(MyThemeActivity.PermissionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        OemCompat.canShowFloatWindow(owner.outer);
    }
}
