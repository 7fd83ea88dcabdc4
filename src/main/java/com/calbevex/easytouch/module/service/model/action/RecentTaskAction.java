/*
 * Opens the recent-tasks view from the panel and reports the event with the inherited from value;
 * the first tag closes the panel instead.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.function.recenttask.RecentTaskManager;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : RecentTaskAction
 * @brief : 最近任务
 * @details : 最近任务
 */
public final class RecentTaskAction extends PanelCommand {

  @Override
  public final boolean execute(View view, int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        StatsReporter.reportEvent("MainPanel_History", "From", from);
        RecentTaskManager.show(context);
        // Both panel calls run after RecentTaskManager.show, and execute returns false on every
        // tag, including this one.
        panel.setShownAnimated(false, false);
        panel.setShown(false);
        break;

      default:
        break;
    }

    return false;
  }
}
