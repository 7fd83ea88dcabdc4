/*
 * Applies the color state list loaded for a chosen icon style to IconStylePresenter's view: first
 * the search hint, then one panel button for each default panel action.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class IconColorCallback implements ThemeLoader2.ValueCallback {
  private final IconStylePresenter presenter;
  private final String colorName;

  @Override
  public final void onValue(Object value) {
    IconStylePresenter presenter = this.presenter;
    String name = colorName;
    if (!presenter.view.isDestroyed()) {
      // A missing value, or one that is not a ColorStateList, falls back to the app's own
      // selector_color_icon resource, so the casts below hold.
      if (value == null || !(value instanceof ColorStateList)) {
        value = ContextCompat.getColorStateList(presenter.context, R.color.selector_color_icon);
      }

      presenter.view.setSearchHintColor((ColorStateList) value);
      int i = 0;
      int index = 0;
      ActionHelper.ActionType[] types = ActionHelper.defaultPanelActions;
      // Buttons are numbered by position, so three default actions give indices 0, 1 and 2, each
      // tagged with the chosen style name.
      for (int len = types.length; i < len; i++) {
        ActionHelper.ActionType type = types[i];
        presenter.view.showPanelButton(index, (ColorStateList) value, type, name);
        ++index;
      }
    }
  }

  IconColorCallback(IconStylePresenter presenter, String colorName) {
    this.presenter = presenter;
    this.colorName = colorName;
  }
}
