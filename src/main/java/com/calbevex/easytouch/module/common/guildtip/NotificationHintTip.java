/*
 * Runnable that shows the notification hint text as a guide tip in a standalone activity, with
 * feedback shown.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;

final class NotificationHintTip implements Runnable {
    private final Context context;

    @Override
    public final void run() {
        Context context = this.context;
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = context.getString(R.string.str_notification_message_hint);
        tip.needCheck = false;
        // Type 1 makes show2 launch GuildTipActivity instead of the dialog.
        tip.type = 1;
        tip.show2();

    }

    NotificationHintTip(Context context) {
        this.context = context;
    }
}
