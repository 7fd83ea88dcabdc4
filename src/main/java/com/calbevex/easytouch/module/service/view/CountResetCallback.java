/*
 * When the guide dialog is dismissed, sets the service's long-press guide shown count to 3.
 */
package com.calbevex.easytouch.module.service.view;

final class CountResetCallback implements GuideDialog.DismissListener {

  private final EasyTouchService service;

  @Override public void onDismiss() {
    service.settings.setLongPressGuildShownCount(3);
  }

  CountResetCallback(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
