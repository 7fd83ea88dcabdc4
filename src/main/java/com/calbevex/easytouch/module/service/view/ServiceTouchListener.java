/*
 * Touch listener that resets the service's tip timer on every touch and returns false, so the view
 * still handles the event.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.MotionEvent;
import android.view.View;

final class ServiceTouchListener implements View.OnTouchListener {

  private final EasyTouchService service;

  @Override public boolean onTouch(View v, MotionEvent event) {
    service.resetTipTimer();
    return false;
  }

  ServiceTouchListener(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
