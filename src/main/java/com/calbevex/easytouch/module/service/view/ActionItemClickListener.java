/*
 * Click handler for one row of an ActionPopupWindow: it closes the popup and reports that row's
 * action id to the popup's listener.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

final class ActionItemClickListener implements View.OnClickListener {
  private final ActionPopupWindow popup;
  private final int index;

  ActionItemClickListener(ActionPopupWindow popup, int pos) {
    this.popup = popup;
    this.index = pos;
  }

  @Override
  public final void onClick(View v) {
    ActionPopupWindow popup = this.popup;
    int index = this.index;

    // Dismisses before notifying, so the popup closes even with no listener set; the id reported
    // is the ActionModeIds entry at this row's position.
    popup.dismiss();
    if (popup.listener != null) {
      popup.listener.onActionSelected(ItemTypeUtils.ActionModeIds.values()[index]);
    }
  }
}
