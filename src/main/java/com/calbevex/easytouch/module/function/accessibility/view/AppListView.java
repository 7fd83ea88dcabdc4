/*
 * Declares what an app list screen must accept: its context, the AppItem collection, and toggles
 * for enabling all, the delete control and the switch.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.content.Context;

import com.calbevex.easytouch.module.function.accessibility.model.AppItem;

import java.util.Collection;

public interface AppListView {
  Context getContext();

  void setAllEnabled(boolean enabled);

  void setApps(Collection<AppItem> apps);

  void setDeleteVisible(boolean visible);

  void setSwitchChecked(boolean checked);
}
