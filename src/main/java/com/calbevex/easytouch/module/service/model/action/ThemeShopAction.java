/*
 * Opens the theme shop from the panel after recording a MainPanel_Theme analytics event; the first
 * tag closes the panel instead.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.stats.event.Analytics;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

/**
 * @file : ThemeShopAction
 * @brief : 启动主题商店
 * @details : 启动主题商店
 */
public final class ThemeShopAction extends PanelCommand {
  @Override
  public final boolean execute(final View view, int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        this.closePanel();
        break;

      case ID_FOUR: {
        Analytics.onEvent(ETApplication.getInstance(), "MainPanel_Theme");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context,
            ThemeShopActivity.class.getName()));
        intent.putExtra("from_where", 1);
        // setFlags replaces any existing flags with NEW_TASK alone, which a launch from a context
        // that is not an Activity requires.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch result is ignored, and execute returns false on every tag, including after
        // opening the shop.
        ActivityLauncher.startActivity(this.context, intent, 0);
        panel.setShownAnimated(true, false);
        break;
      }
      default:
        break;
    }

    return false;
  }
}
