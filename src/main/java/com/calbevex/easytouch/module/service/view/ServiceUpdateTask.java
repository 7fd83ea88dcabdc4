/*
 * Runnable that calls the service's setShownAnimated with true and false when run.
 */
package com.calbevex.easytouch.module.service.view;

final class ServiceUpdateTask implements Runnable {

  private final EasyTouchService service;

  @Override public void run() {
    service.setShownAnimated(true, false);
  }

  ServiceUpdateTask(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
