/*
 * Cycles the ringer through silent, normal and vibrate from the panel and reports the current mode
 * through getStatus. Before changing anything, execute checks write-settings access on API 23+ and
 * notification policy access on API 24+. It sends the user to grant whichever is missing and
 * returns false. setRingerMode then applies the mode through AudioManager and writes matching
 * vibrate keys into Settings.System, with a separate path for Xiaomi devices.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : RingerModeAction
 * @brief : 情景模式
 * @details : 情景模式
 */
public final class RingerModeAction extends PanelCommand {
  /**
   * Fetched once in the constructor and used for every read and change of the ringer mode.
   */
  private AudioManager audioManager;

  public RingerModeAction() {
    // Reads the inherited context, so it must already be set when this constructor runs.
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  @Override
  public final SwitchStatus getStatus() {
    return SystemUtils.getRingerMode2(context);
  }

  @Override
  public final boolean execute(final View view, final int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        return false;

      case ID_TWO:
        OemCompat.canWakeLock(context);
        panel.setShownAnimated(false, false);
        return false;

      case ID_FOUR:
        StatsReporter.reportFuncs("Mainpanel_Funcs_VoiceModel");

        // On API 23 and later write-settings access is checked here. Without it the user is
        // sent to grant it and nothing changes.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {

          SettingsNavigator.openSettings(context, 10);
          ActivityLauncher.onSettingsOpened(context);
          panel.setShownAnimated(true, false);
          return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          NotificationManager n = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
          // From Android 7.0, ringer changes that affect Do Not Disturb are refused without
          // notification policy access, so the user is sent to grant it first.
          if (!n.isNotificationPolicyAccessGranted()) {
            SettingsNavigator.openSettings(context, 11);
            ActivityLauncher.onSettingsOpened(context);
            panel.setShownAnimated(true, false);
            return false;
          }
        }

        // Each tap moves one step: silent to normal, normal to vibrate, vibrate to silent; any
        // other reported mode leaves things unchanged and returns false.
        switch (audioManager.getRingerMode()) {
          case AudioManager.RINGER_MODE_SILENT:
            return setRingerMode(AudioManager.RINGER_MODE_NORMAL);

          case AudioManager.RINGER_MODE_NORMAL:
            return setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

          case AudioManager.RINGER_MODE_VIBRATE:
            return setRingerMode(AudioManager.RINGER_MODE_SILENT);

          default:
            return false;
        }

      default:
        break;
    }

    return false;
  }

  private boolean setRingerMode(int ringer_mode) {
    try {
      audioManager.setRingerMode(ringer_mode);
      // The brand match is case-sensitive. On matching devices, only vibrate_in_silent is written,
      // 1 for vibrate and 0 otherwise, and the per-type vibrate settings are left alone.
      if (Build.BRAND.contains("Xiaomi")) {
        if (ringer_mode == AudioManager.RINGER_MODE_VIBRATE) {
          Settings.System.putInt(context.getContentResolver(),
              "vibrate_in_silent", 1);
        } else {
          Settings.System.putInt(context.getContentResolver(),
              "vibrate_in_silent", 0);
        }

      } else if (ringer_mode == AudioManager.RINGER_MODE_SILENT) {
        // Silent turns ringer and notification vibration off and clears all three vibrate keys.
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
            AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
            AudioManager.VIBRATE_SETTING_OFF);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_when_ringing", 0);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_silent", 0);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_normal", 0);
      } else if (ringer_mode == AudioManager.RINGER_MODE_VIBRATE) {
        // Vibrate turns both vibrate settings on and sets all three keys to 1.
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
            AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
            AudioManager.VIBRATE_SETTING_ON);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_when_ringing", 1);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_silent", 1);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_normal", 1);
      } else {
        // Normal mode clears the three keys without touching the per-type vibrate settings.
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_when_ringing", 0);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_silent", 0);
        Settings.System.putInt(context.getContentResolver(),
            "vibrate_in_normal", 0);
      }

      return true;
    } catch (Exception ex) {
      // A failure anywhere, including a refused settings write after the mode was already set, is
      // logged and reported as false even though the mode change may have taken effect.
      LogUtils.logException("RingerModeCommand", ex);
      ex.printStackTrace();
    }

    return false;
  }
}
