/*
 * Dismiss listener that NativeAdDialog.onCreate installs; it reports a close event only when the
 * dialog held an ad and closing is still reportable.
 */
package com.calbevex.easytouch.ui;

import android.content.DialogInterface;

import com.mobvista.msdk.out.MvNativeHandler;

import java.util.HashMap;

final class DismissListener implements DialogInterface.OnDismissListener {

    final NativeAdDialog dialog;

    DismissListener(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // An ad click clears closeReportable in NativeAdCallback.onAdClick, so a dismissal caused
        // by that click is reported as a download and not also as a close.
        if (this.dialog.closeReportable && this.dialog.hasAd) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "close");
            com.umeng.a.a_2.a(this.dialog.getContext(), "apprecommend_clean", map);
            com.c.a.a_2.a(this.dialog.getContext(), "apprecommend_clean", "close");
            com.adjust.sdk.n adjustEvent = new com.adjust.sdk.n("YOUR_ADJUST_CLOSE_EVENT_TOKEN");
            com.adjust.sdk.k.a().a(adjustEvent);
        }
        MvNativeHandler nativeHandler = this.dialog.nativeHandler;
    }
}
