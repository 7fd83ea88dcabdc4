/*
 * Binds and clears the two @BindView views of NotificationSettingView: the description text and
 * the app icon container.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class GuideNotificationSettingDialog$NotificationSettingView_ViewBinding<T extends GuideNotificationSettingDialog.NotificationSettingView> implements Unbinder {
  protected T target;

  @UiThread
  public GuideNotificationSettingDialog$NotificationSettingView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.appImgContainer = Utils.findRequiredViewAsType(source, R.id.app_container, "field 'appImgContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws; after the first call the target's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.descTextView = null;
    target.appImgContainer = null;

    this.target = null;
  }
}
