/*
 * Steps the ringer volume up or down from the panel, with the direction chosen by the public
 * increase flag. When the change is refused with a SecurityException, the user is sent to a
 * settings guide. Returns true only when ID_FOUR adjusts the volume without that exception.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class VolumeCommand extends PanelCommand {
    /**
     * Set by the caller before execute; false lowers the volume.
     */
    public boolean increase = false;

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (increase) {
                        // FLAG_SHOW_UI shows the system volume bar and FLAG_PLAY_SOUND plays the
                        // feedback tone.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    } else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    }
                } catch (SecurityException e) {
                    // Notification policy access is checked only on N and later. If it is missing,
                    // the settings guide opens and the panel is shown again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (!notificationManager.isNotificationPolicyAccessGranted()) {
                            SettingsNavigator.openSettings(context, 11);
                            panel.setShownAnimated(true, false);
                        }
                    }
                    // closePanel runs on every SecurityException, on any version, before returning
                    // false.
                    closePanel();
                    return false;
                }
                return true;
        }
        return false;
    }

    @Override
    public final SwitchStatus getStatus() {
        return SwitchStatus.STATUS_INVALIDE;
    }
}
