/*
 * Brings the app's main screen forward from the panel; the first tag closes the panel instead, and
 * every tag but the main one returns false.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.camera.utils.CameraUtils;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : LaunchMainAction
 * @brief : 启动主界面
 * @details : 启动主界面
 */
public final class LaunchMainAction extends PanelCommand {
  @Override
  public final boolean execute(final View view, int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        return false;

      case ID_FOUR:
        Intent intent = new Intent();
        // A running ClientMainActivity is targeted directly; otherwise the app starts through
        // SplashActivity with a MAIN and LAUNCHER intent, as a home-screen tap would.
        if (CameraUtils.isActivityRunning(context,
            ClientMainActivity.class.getName())) {
          intent.setComponent(new ComponentName(context,
              ClientMainActivity.class));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
          intent.setComponent(new ComponentName(context, SplashActivity.class));
          intent.setAction(Intent.ACTION_MAIN);
          intent.addCategory(Intent.CATEGORY_LAUNCHER);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The result of ActivityLauncher.startActivity is ignored, so the main tag reports true
        // even if the launch fails.
        ActivityLauncher.startActivity(this.context, intent, 0);
        panel.setShownAnimated(true, false);
        return true;

      default:
        return false;
    }
  }
}
