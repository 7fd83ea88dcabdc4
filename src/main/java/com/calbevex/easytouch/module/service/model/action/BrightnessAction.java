/*
 * Handles the brightness tile: one tag closes the panel, one calls OemCompat.canAutoStartService
 * and hides the panel, and the main tag opens the brightness page. On API 23 and later, the page
 * is shown only once the app may write system settings; otherwise the user is sent to grant that
 * access.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelPage;

/**
 * @file : BrightnessAction
 * @brief : 亮度
 * @details : 亮度
 */
public final class BrightnessAction extends PanelCommand {
  @Override
  public final boolean execute(View view, final int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_TWO:
        OemCompat.canAutoStartService(context);
        panel.setShownAnimated(false, false);
        break;

      case ID_FOUR:
        StatsReporter.reportFuncs("Mainpanel_Funcs_Display");

        // Both branches return true; the permission branch uses the same navigator page code 10 as
        // the write-settings check in RingerModeAction.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
          SettingsNavigator.openSettings(context, 10);
          panel.setShownAnimated(true, false);
          return true;
        } else {
          panel.showAppDetail(PanelPage.PANEL_PAGE_BRIGHT_SETTING, entity);
          return true;
        }

      default:
        break;
    }

    return false;
  }
}
