/*
 * Binds the activity's four @BindView fields to views found in source and clears them again on
 * unbind; ButterKnife.bind(this) in onCreate uses this class.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.LoadingView;

public class NotificationAppSettingActivity_ViewBinding<T extends NotificationAppSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationAppSettingActivity_ViewBinding(T target, View source) {
    // The target is kept so unbind can later null the fields set here.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the expected type,
    // so the layout must contain all four ids.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switcher, "field 'mSwitch'", LinearItemView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitch = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.emptyView = null;

    this.target = null;
  }
}
