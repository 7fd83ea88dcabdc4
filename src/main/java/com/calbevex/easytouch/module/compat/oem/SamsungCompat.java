/*
 * Handles Samsung devices that ship a RAM screen from either of two Samsung packages. The
 * constructor checks once which of the two RAM activities can be resolved and keeps the answers in
 * two flags. Availability and the auto-start tip both read those flags instead of checking again.
 * The level is fixed at 400.
 */
package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;

final class SamsungCompat extends BaseCompat {
    /**
     * Both flags are written only in the constructor and are never refreshed later.
     */
    private boolean smartManagerPresent;
    private boolean memoryManagerPresent;

    SamsungCompat() {
        final Intent smartIntent = new Intent();
        smartIntent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity");
        smartIntent.setAction("android.intent.action.MAIN");
        smartManagerPresent = ActivityLauncher.isResolvable(smartIntent);

        final Intent samsungIntent = new Intent();
        samsungIntent.setClassName("com.samsung.memorymanager", "com.samsung.memorymanager.RamActivity");
        samsungIntent.setAction("android.intent.action.MAIN");
        memoryManagerPresent = ActivityLauncher.isResolvable(samsungIntent);
    }

    @Override
    public boolean isAvailable() {
        // The smart manager counts only on Lollipop and later, while the memory manager counts on
        // any SDK. For example, a smart manager on KitKat with no memory manager gives false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && smartManagerPresent) || memoryManagerPresent;
    }

    @Override
    public int getLevel() {
        return 400;
    }

    @Override
    public boolean prepareAutoStartTip(final Context c) {
        boolean es = false;
        // The smart manager is preferred. The memory manager is tried only when the smart manager
        // activity did not resolve at construction, not when its launch fails here.
        if (smartManagerPresent) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(5, getHtmlString(c, R.string.message_autostart_samsung_smart));
            es = ActivityLauncher.launch(c, intent, 0);
            if (!es) {
                // getLaunchIntentForPackage returns null when the package has no launchable entry,
                // and in that case es stays false.
                final Intent aIntent = c.getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm");
                if (aIntent != null) {
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    messages.put(5, getHtmlString(c, R.string.message_autostart_samsung_smart));
                    es = ActivityLauncher.launch(c, aIntent, 0);
                }
            }
        } else if (memoryManagerPresent) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.samsung.memorymanager", "com.samsung.memorymanager.RamActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messages.put(5, getHtmlString(c, R.string.message_autostart_samsung_memory));
            es = ActivityLauncher.launch(c, intent, 0);
        }
        // Whichever attempt failed, the tip is replaced with the generic auto-start text and false
        // is returned.
        if (!es) {
            messages.put(5, getHtmlString(c, R.string.message_autostart_emui));
        }
        return es;
    }
}
