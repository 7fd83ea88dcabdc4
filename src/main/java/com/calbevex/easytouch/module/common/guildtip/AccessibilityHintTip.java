/*
 * Runnable that builds a guide tip whose text depends on whether accessibility is enabled, then
 * shows it as a standalone activity with the feedback button visible.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;

final class AccessibilityHintTip implements Runnable {

    private final Context context;


    @Override
    public final void run() {

        Context context = this.context;
        // Uses the enabled-state summary when accessibility is on, otherwise the notification hint
        // text.
        String description = ActivityLauncher.isAccessibilityEnabled() ? context.getString(R.string.accessibility_message_summary2) : context.getString(R.string.str_notification_message_hint);
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = description;
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    AccessibilityHintTip(Context context) {
        this.context = context;
    }
}
