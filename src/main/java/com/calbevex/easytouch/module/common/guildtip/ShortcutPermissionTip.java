/*
 * Runnable that shows the shortcut permission text as a guide tip in a standalone activity, with
 * feedback shown.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.R;

final class ShortcutPermissionTip implements Runnable {


    private final Context context;


    @Override
    public final void run() {
        Context context = this.context;
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = context.getString(R.string.shortcut_permission_des);
        tip.needCheck = false;
        // Type 1 makes show2 launch GuildTipActivity instead of the dialog.
        tip.type = 1;
        tip.show2();

    }

    ShortcutPermissionTip(Context context) {
        this.context = context;
    }
}
