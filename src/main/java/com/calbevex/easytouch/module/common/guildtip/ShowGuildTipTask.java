/*
 * Runnable that builds a GuildTip for the stored context with the notification-message hint text,
 * feedback shown, checking turned off and type 1, then displays it through show2.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;

final class ShowGuildTipTask implements Runnable {
    private final Context context;

    @Override
    public final void run() {
        GuildTip feedback1 = GuildTip.create(context);
        feedback1.showFeedback = true;
        feedback1.description = context.getString(R.string.str_notification_message_hint);
        feedback1.needCheck = false;
        feedback1.type = 1;
        feedback1.show2();
    }

    ShowGuildTipTask(Context context) {
        this.context = context;
    }
}
