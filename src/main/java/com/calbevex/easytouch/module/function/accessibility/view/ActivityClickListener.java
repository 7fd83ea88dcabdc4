/*
 * Turns a click on the view it is attached to into a reload call on the presenter of the
 * NotificationAppSettingActivity it holds.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private final NotificationAppSettingActivity activity;

    @Override
    public final void onClick(View view) {
        activity.presenter.reload();
    }

    ActivityClickListener(NotificationAppSettingActivity activity) {
        this.activity = activity;
    }
}
