/*
 * Ad listener for the dialog's MvNativeHandler. On load it starts a preload and, only if the
 * dialog has not been created yet, binds the first campaign and registers the ad container for
 * clicks. On click it dismisses the dialog and reports a download in place of a close.
 */
package com.calbevex.easytouch.ui;

import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NativeAdCallback implements MvNativeHandler.NativeAdListener {

    final NativeAdDialog dialog;

    NativeAdCallback(NativeAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAdClick(Campaign campaign) {
        Log.w("shuffleClick debug_info", "shuffleClick_onAdsClicked");
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Marks this closing as a download, so DismissListener skips its close report.
        this.dialog.closeReportable = false;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "download");
        com.umeng.a.a_2.a(this.dialog.getContext(), "apprecommend_clean", map);
        com.c.a.a_2.a(this.dialog.getContext(), "apprecommend_clean", "download");
        com.adjust.sdk.n rule = new com.adjust.sdk.n("YOUR_ADJUST_DOWNLOAD_EVENT_TOKEN");
        com.adjust.sdk.k.a().a(rule);
    }

    @Override
    public final void onAdLoadError(String error) {
        MvNativeHandler nativeHandler = this.dialog.nativeHandler;
    }

    @Override
    public final void onAdLoaded(List<Campaign> campaigns, int template) {
        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout_type", 0);
        map.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");
        map.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
        mobVistaSDK.preload(map);
        // Binding happens only before onCreate sets created; an ad that arrives after that is not
        // displayed.
        if (!this.dialog.created) {
            // Setting this stops NativeAdDialog.dismiss from starting another preload, because one
            // was just started above.
            this.dialog.dismissed = true;
            // Only the first campaign is used; a null or empty list leaves hasAd false, so
            // onCreate hides the close button and the ad container.
            if (campaigns != null && campaigns.size() > 0) {
                this.dialog.campaign = campaigns.get(0);
                if (this.dialog.campaign != null) {
                    // hasAd makes onCreate show the ad and report an open.
                    this.dialog.hasAd = true;
                    this.dialog.closeReportable = true;
                    this.dialog.bindCampaign(this.dialog.campaign);
                    this.dialog.nativeHandler.registerView(this.dialog.adContainer, this.dialog.campaign);
                }
            }
        }
    }
}
