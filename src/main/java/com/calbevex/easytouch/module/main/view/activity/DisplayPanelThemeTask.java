/*
 * Looks up the theme's selector_color_icon value and hands it to DisplayPanelThemeCallback with
 * the fragment's root view, supplying the app's own selector_color_icon list as the default.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class DisplayPanelThemeTask implements Runnable {
  private final DisplayPanelSettingFragment fragment;

  @Override public final void run() {
    DisplayPanelSettingFragment fragment = this.fragment;
    // Read when the task runs, so it must run after the fragment's view has been created.
    View view = fragment.getView();
    ThemeLoader2.getInstance(fragment.context).getValue("selector_color_icon", new DisplayPanelThemeCallback(fragment, view), ContextCompat.getColorStateList(
        fragment.context, R.color.selector_color_icon));
  }

  DisplayPanelThemeTask(DisplayPanelSettingFragment fragment) {
    this.fragment = fragment;
  }
}
