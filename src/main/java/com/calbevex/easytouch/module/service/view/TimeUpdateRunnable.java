/*
 * Deferred task that writes the current time as HH:mm into a panel item's description, then
 * schedules that item's autoHideTask through TaskRunner to run 5 s later.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;

final class TimeUpdateRunnable implements Runnable {

  private final PanelItemView panel;

  @Override
  public final void run() {
    PanelItemView panel = this.panel;
    panel.descView
        .setText(ParseUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
    TaskRunner.post(0, panel.autoHideTask,
        5000L);
  }

  TimeUpdateRunnable(PanelItemView panel) {
    this.panel = panel;
  }
}
