/*
 * Themes the panel preview once the color lookup started by DisplayPanelThemeTask returns. A value
 * that is not a ColorStateList falls back to the app's selector_color_icon list, which then colors
 * the search hint and every action label. Each default panel action fills one preview button with
 * its label and a themed icon at the default button size. Finally it starts the panel background
 * and search bar loads. These end in DisplayPanelBackgroundCallback and
 * DisplayPanelSearchCallback, which reapply the panel alpha.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class DisplayPanelThemeCallback implements ThemeLoader2.ValueCallback {
  private final DisplayPanelSettingFragment fragment;
  private final View panelView;

  @Override public final void onValue(Object value) {
    DisplayPanelSettingFragment fragment = this.fragment;
    View panelView = this.panelView;
    // Skipped once the fragment is detached or flagged destroyed, leaving the preview untouched.
    if (!fragment.isDetached() && !fragment.destroyed) {
      ColorStateList iconTextColorList = null;
      if (value != null && value instanceof ColorStateList) {
        iconTextColorList = (ColorStateList)value;
      } else {
        iconTextColorList = ContextCompat.getColorStateList(fragment.context, R.color.selector_color_icon);
      }
      fragment.searchBarHintTextView.setTextColor(iconTextColorList);
      ActionHelper.ActionType[] actions = ActionHelper.defaultPanelActions;
      int actionIconIndex = 0;
      for(ActionHelper.ActionType type : actions) {
        String actionLabel = type.label;
        String iconName = type.iconName;
        // Actions are matched to views by position, so the third action (index 2) fills
        // btn_main_panel_2. The layout therefore needs one such id for every entry in
        // defaultPanelActions.
        int layoutId = fragment.getResources().getIdentifier("btn_main_panel_" + actionIconIndex, "id",
            fragment.context.getPackageName());
        View layoutView = panelView.findViewById(layoutId);
        TextView labelTextView = (TextView) layoutView.findViewById(R.id.label);
        ImageView iconView = (ImageView) layoutView.findViewById(R.id.icon);
        labelTextView.setText(actionLabel);
        labelTextView.setTextColor(iconTextColorList);
        ThemeLoader2.getInstance(fragment.context)
            .forResource(iconName)
            .setSize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE)
            .into(iconView);
        actionIconIndex++;
      }
      ThemeRequest bgRequest = ThemeLoader2.getInstance(fragment.context).forResource("bg_touch");
      bgRequest.autoSize = true;
      bgRequest.viewType = 0;
      bgRequest.load(fragment.panelView, new DisplayPanelBackgroundCallback(fragment));
      ThemeRequest searchPanelRequest = ThemeLoader2.getInstance(fragment.context)
          .forResource("search_panel");
      searchPanelRequest.autoSize = true;
      searchPanelRequest.viewType = 0;
      searchPanelRequest.load(fragment.searchBarView, new DisplayPanelSearchCallback(fragment));
    }
  }

  DisplayPanelThemeCallback(DisplayPanelSettingFragment fragment, View panelView) {
    this.fragment = fragment;
    this.panelView = panelView;
  }
}
