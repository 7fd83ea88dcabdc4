/*
 * Runnable that shows an OEM-supplied tip text as a guide tip in a standalone activity, with
 * feedback shown.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class DisplayHintTip implements Runnable {

    private final Context context;

    @Override
    public final void run() {
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        // Text comes from OemCompat for key 6; SettingsNavigator queues this tip for its type 6.
        tip.description = OemCompat.getTipText(6);
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    DisplayHintTip(Context context) {
        this.context = context;
    }
}
