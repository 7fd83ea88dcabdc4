/*
 * Opens the in-app search browser from the panel; the first tag closes the panel instead.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.search.view.SearchWebViewActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : SearchAction
 * @brief : 打开搜索浏览器
 * @details : 打开搜索浏览器
 */
public final class SearchAction extends PanelCommand {
  @Override
  public final boolean execute(View view, int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        this.closePanel();
        break;

      case ID_FOUR: {
        Intent intent = new Intent(context, SearchWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The panel is hidden only when the launch succeeds, yet the main tag returns true either
        // way, so a failed launch leaves the panel visible.
        if (ActivityLauncher.startActivity(this.context, intent, 0)) {
          panel.setShownAnimated(false, false);
        }

        return true;
      }

      default:
        break;
    }

    return false;
  }
}
