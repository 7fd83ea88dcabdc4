/*
 * Runnable that shows an OEM-supplied tip text as a guide tip in a standalone activity, with
 * feedback shown.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class DeviceHintTip implements Runnable {


    private final Context context;

    @Override
    public final void run() {
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        // Text comes from OemCompat for key 5; SettingsNavigator queues this tip for its type 5
        // after a one second delay.
        tip.description = OemCompat.getTipText(5);
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    DeviceHintTip(Context context) {
        this.context = context;
    }
}
