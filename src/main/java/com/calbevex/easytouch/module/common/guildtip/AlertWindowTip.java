/*
 * Runnable that shows the system alert window text as a guide tip in a standalone activity, with
 * feedback shown and no overlay check.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;

final class AlertWindowTip implements Runnable {

    private final Context context;

    @Override
    public final void run() {
        Context context = this.context;
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = context.getString(R.string.str_systemAlertWindow);
        tip.needCheck = false;
        // Type 1 makes show2 launch GuildTipActivity instead of the dialog.
        tip.type = 1;
        tip.show2();

    }

    AlertWindowTip(Context context) {
        this.context = context;
    }
}
