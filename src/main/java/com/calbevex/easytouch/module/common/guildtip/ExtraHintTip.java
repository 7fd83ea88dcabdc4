/*
 * Runnable that shows an OEM-supplied tip text as a guide tip in a standalone activity, with
 * feedback shown.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class ExtraHintTip implements Runnable {

    private final Context context;

    @Override
    public final void run() {
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        // Text comes from OemCompat for key 11; SettingsNavigator queues this tip for its type 11.
        tip.description = OemCompat.getTipText(11);
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    ExtraHintTip(Context context) {
        this.context = context;
    }
}
