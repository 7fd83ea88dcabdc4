/*
 * Maps a tip type to a settings screen and then, after a short delay, to a guide tip explaining
 * what to do there. Most cases call an OemCompat method that opens a device-specific page, then
 * queue a Runnable tip through TaskRunner. A few cases build their own system settings intent
 * instead. The delay lets the settings screen start first, so the tip is launched after it.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

/**
 * description : navigate settings activity
 */

public final class SettingsNavigator {

    /**
     * Unknown types match no case and do nothing. OemCompat results are ignored, so the tip is
     * queued whether or not the page opened.
     */
    public static void openSettings(Context context, int TIPTYPE) {

        switch (TIPTYPE) {

            // overlay permission
            case 14:
                // Types 14 and 9 differ only in needCheck: 9 makes closing the tip start
                // TutorialService's overlay check.
                openSettingsWithTip(context, false);
                break;

            // overlay permission, checked afterwards
            case 9:
                openSettingsWithTip(context, true);
                break;


            case 4:
                OemCompat.canBackgroundRun(context);
                TaskRunner.runDelayed(0, new ManufacturerHintTip(context), 300L);
                break;

            case 8:
                OemCompat.canShowFloatWindow(context);
                TaskRunner.runDelayed(0, new AlertWindowTip(context), 300L);
                break;

            case 5:
                OemCompat.canAutoStart(context);
                // This tip waits 1000 ms instead of the 300 ms used by the other cases.
                TaskRunner.runDelayed(0, new DeviceHintTip(context), 1000L);
                break;

            case 7:
                // Opens no page; only the tip is queued.
                TaskRunner.runDelayed(0, new AlertWindowFallbackTip(context), 300L);
                break;

            case 6:
                OemCompat.canKeepAlive(context);
                TaskRunner.runDelayed(0, new DisplayHintTip(context), 300L);
                break;

            // accessibility service
            case 1:
                try {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The tip is queued only if startActivity did not throw; on failure it is
                    // logged and nothing is shown.
                    context.startActivity(intent);
                    TaskRunner.runDelayed(0, new AccessibilityServiceTip(context), 300L);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;

            // shortcut permission
            case 13:
                // At OEM level 1000 this type does nothing at all.
                if (OemCompat.getLevel() != 1000) {
                    OemCompat.canShowFloatWindow(context);
                    TaskRunner.runDelayed(0, new ShortcutPermissionTip(context), 300L);
                }
                break;

            // usage access
            case 3:
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    // ShowGuildTipTask is queued only after the usage access screen has started;
                    // any exception skips both without logging.
                    TaskRunner.runDelayed(0, new ShowGuildTipTask(context), 300L);
                } catch (Exception ignored) {
                }
                break;

            case 11:
                OemCompat.canOpenAutoStartPage(context);
                TaskRunner.runDelayed(0, new ExtraHintTip(context), 300L);
                break;

            case 10:
                OemCompat.canEditPermissions(context);
                TaskRunner.runDelayed(0, new UsageHintTip(context), 300L);
                break;

            case 12:
                Intent intent2 = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent2);
                    // This tip is queued only if the accessibility settings screen started;
                    // exceptions skip it silently.
                    TaskRunner.runDelayed(0, new NotificationHintTip(context), 300L);
                } catch (Exception ignored) {
                }
                break;

            // notification listener
            case 2:

                String action = Settings.ACTION_ACCESSIBILITY_SETTINGS;
                // From API 18 the notification listener settings action is used; below that it
                // falls back to the accessibility settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
                }
                Intent intent3 = new Intent(action);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent3);
                    Intent i = new Intent();
                    // After settings open, CLOSE_TOUCH is broadcast and then the tip is queued; an
                    // exception at any step is logged and skips the remaining steps.
                    i.setAction("com.calbevex.easytouch.easytouchservice.CLOSE_TOUCH");
                    context.sendBroadcast(i);
                    TaskRunner.runDelayed(0, new AccessibilityHintTip(context), 300L);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }

    }

    /**
     * Shared by types 14 and 9: opens the overlay page through OemCompat and queues
     * OverlayPermissionTip with the given needCheck.
     */
    private static void openSettingsWithTip(Context context,boolean needCheck){
        OemCompat.canOverlay(context);
        TaskRunner.runDelayed(0,new OverlayPermissionTip(context,needCheck), 300L);
    }


}
