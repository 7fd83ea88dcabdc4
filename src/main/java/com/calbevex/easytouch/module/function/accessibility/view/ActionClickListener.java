/*
 * Turns a click on the view it is attached to into a call to reload on the presenter of the given
 * NotificationAppSettingActivity.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
  private final NotificationAppSettingActivity activity;

  ActionClickListener(NotificationAppSettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    this.activity.presenter.reload();
  }
}
