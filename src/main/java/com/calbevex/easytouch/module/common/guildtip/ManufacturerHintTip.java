/*
 * Runnable that shows an OEM-supplied tip text, hosting it as a dialog or an activity depending on
 * the OEM kind.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class ManufacturerHintTip implements Runnable {


    private final Context context;

    @Override
    public final void run() {
        GuildTip tip = GuildTip.create(context);
        tip.showFeedback = true;
        tip.description = OemCompat.getTipText(4);
        tip.needCheck = false;
        // Kind 4 gives type 2, so show2 uses the dialog; any other kind uses the activity.
        tip.type = OemCompat.getKind() == 4 ? 2 : 1;
        tip.show2();

    }

    ManufacturerHintTip(Context context) {
        this.context = context;
    }
}
