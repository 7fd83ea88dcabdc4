package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

/**
 * Its text comes from OemCompat for key 10, matching TIPTYPE 10. Always shown as an activity with
 * no overlay check.
 */
final class UsageHintTip implements Runnable {

    private final Context context;

    @Override
    public final void run() {
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = OemCompat.getTipText(10);
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    UsageHintTip(Context context) {
        this.context = context;
    }
}
