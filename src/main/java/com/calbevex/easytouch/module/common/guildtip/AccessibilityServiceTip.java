/*
 * Runnable that shows a guide tip as a standalone activity, choosing its text from whether the
 * app's accessibility service is enabled and from the OEM level.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;

final class AccessibilityServiceTip implements Runnable {

    private final Context context;


    @Override
    public final void run() {
        Context context = this.context;
        int oemLevel = OemCompat.getLevel();
        boolean service = ActivityLauncher.isServiceEnabled(EasyTouchAccessibilityService.class);
        // Four outcomes: service on with level exactly 350 gives hint b, service on otherwise the
        // summary; service off with level 350 or above gives hint a, otherwise the notification
        // hint. For example, level 400 with the service off gives hint a.
        String description = service ? (oemLevel == 350 ? context.getString(R.string.accessibility_message_hint_b_meizu) : context.getString(R.string.accessibility_message_summary2)) : (oemLevel >= 350 ? context.getString(R.string.accessibility_message_hint_a_meizu) : context.getString(R.string.str_notification_message_hint));
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = description;
        tip.needCheck = false;
        tip.type = 1;
        tip.show2();

    }

    AccessibilityServiceTip(Context context) {
        this.context = context;
    }
}
