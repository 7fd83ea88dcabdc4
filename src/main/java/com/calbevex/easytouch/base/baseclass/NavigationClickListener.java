/*
 * Toolbar navigation click handler that forwards to the activity's back handling, but only while
 * that activity reports its back button as shown.
 */
package com.calbevex.easytouch.base.baseclass;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.shouldShowBackButton())
            activity.onBackPressed();
    }

    NavigationClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
