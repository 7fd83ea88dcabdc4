/*
 * Opens the main page of the panel: the main tag records a MainPanel analytics event, shows
 * PANEL_PAGE_MAIN and returns true, while the first tag closes the panel and returns false.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.stats.event.Analytics;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelPage;

/**
 * @file : MainPanelAction
 * @brief : 启动主面板
 * @details : 启动主面板
 */
public final class MainPanelAction extends PanelCommand {
  @Override
  public final boolean execute(View view, int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        Analytics.onEvent(ETApplication.getInstance(), "MainPanel");
        // No entity is passed for the main page, unlike BrightnessAction, which passes its own.
        panel.showAppDetail(PanelPage.PANEL_PAGE_MAIN, null);
        return true;

      default:
        break;
    }

    return false;
  }
}
