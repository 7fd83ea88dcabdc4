/*
 * On dialog dismissal, raises the service's stored long-press guide shown count by one and clears
 * the service's popup menu reference.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

final class DismissCountListener implements DialogInterface.OnDismissListener {

  private final EasyTouchService service;

  @Override public void onDismiss(DialogInterface dialog) {
    int longPressGuildShowCount = service.settings.getLongPressGuildShownCount();
    service.settings.setLongPressGuildShownCount(longPressGuildShowCount + 1);
    service.popupMenu = null;
  }

  DismissCountListener(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
