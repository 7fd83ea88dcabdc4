/*
 * Handles the airplane-mode tile of the panel: one tag closes the panel, the main tag toggles the
 * setting or opens a settings screen, and getStatus reports the current state. Below API 17,
 * execute first writes the setting directly through setAirplaneMode. When that is skipped or
 * fails, it tries openAirplaneSettings and then openSettings, and returns false only if both
 * launches fail.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : AirplaneModeAction
 * @brief : 飞行模式
 * @details : 飞行模式
 */
public final class AirplaneModeAction extends PanelCommand {
  @Override
  public final boolean execute(View view, final int tag) {
    // tag is one-based, so tag 1 selects values()[0], and a tag of 0 or one above the enum size
    // throws ArrayIndexOutOfBoundsException.
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        StatsReporter.reportFuncs("Mainpanel_Funcs_AirplaneMode");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // The new value is the inverse of the current one: on gives 0, off gives 1.
          int state = (getStatus() == SwitchStatus.SWITCH_STATUS_ON) ? 0 : 1;
          if (setAirplaneMode(state)) {
            return true;
          }
        }
        // The generic settings screen is tried only when the airplane screen fails to launch; if
        // both fail, the panel is left as it is and false is returned.
        if (!openAirplaneSettings(context) && !openSettings(context)) {
          break;
        }
        ActivityLauncher.onSettingsOpened(context);
        panel.setShownAnimated(false, false);
        return true;

      default:
        break;
    }

    return false;
  }

  @Override
  public final SwitchStatus getStatus() {
    return SystemUtils.isAirplaneModeOn(context) ? SwitchStatus.SWITCH_STATUS_ON
        : SwitchStatus.SWITCH_STATUS_OFF;
  }

  @SuppressLint("InlinedApi")
  private boolean setAirplaneMode(final int state) {
    boolean isSuccessful = true;
    // Any exception, such as a refused write, returns false, so execute falls back to the settings
    // screens.
    try {
      Settings.System.putInt(context.getContentResolver(),
          Settings.Global.AIRPLANE_MODE_ON, state);
      Intent TurnVolumeOn = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      // The broadcast extra is true exactly when state is 1, matching the value just written.
      TurnVolumeOn.putExtra("state", state == 1);
      context.sendBroadcast(TurnVolumeOn);
    } catch (Exception e) {
      e.printStackTrace();
      isSuccessful = false;
    }

    return isSuccessful;
  }


  private static boolean openAirplaneSettings(Context context) {

    boolean isSuccessful = true;
    try {
      // The model test is a substring search in one comma-joined string; matching models get the
      // settings app's AllSettings screen instead of the airplane-mode settings action.
      if ("Lenovo K900,HUAWEI P7-L07,Lenovo A850,H30-T00"
          .contains(Build.MODEL)) {
        ComponentName cn = new ComponentName("com.android.settings",
            "com.android.settings.AllSettings");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } else {
        Intent localIntent = new Intent(
            Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(localIntent);

      }
    } catch (Exception e) {
      e.printStackTrace();
      isSuccessful = false;
    }

    return isSuccessful;
  }


  private static boolean openSettings(Context paramContext) {
    boolean isSuccessful = true;
    Intent localIntent = new Intent("android.settings.SETTINGS");


    // NEW_TASK is required when startActivity is called from a context that is not an Activity.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      paramContext.startActivity(localIntent);
    } catch (Exception localException) {
      isSuccessful = false;
    }
    return isSuccessful;
  }
}
