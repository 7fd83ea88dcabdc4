/*
 * Applies the stored floating button alpha to the floating ball, skipping when the service is
 * destroyed or the ball is null.
 */
package com.calbevex.easytouch.module.service.view;

final class PositionSyncTask implements Runnable {

  private final EasyTouchService service;

  @Override public void run() {
    if (!service.destroyed && service.floatingBall != null) {
      service.floatingBall.setButtonAlpha(service.settings.getFloatButtonAlpha());
    }
  }

  PositionSyncTask(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
