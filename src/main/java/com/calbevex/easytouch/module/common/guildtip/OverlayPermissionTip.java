/*
 * Runnable that shows the OEM overlay tip text in a standalone activity, with the overlay check
 * set by its constructor argument.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class OverlayPermissionTip implements Runnable {


    private final Context context;

    private final boolean needCheck;

    @Override
    public final void run() {
        Context context = this.context;
        boolean needCheck = this.needCheck;
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = OemCompat.getTipText(9);
        // If true, closing the tip starts TutorialService polling for the overlay permission.
        tip.needCheck = needCheck;
        tip.type = 1;
        tip.show2();

    }

    OverlayPermissionTip(Context context, boolean needCheck) {
        this.context = context;
        this.needCheck = needCheck;
    }
}
