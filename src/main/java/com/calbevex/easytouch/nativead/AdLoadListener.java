/*
 * Adapter from the Mobvista native-ad listener to NativeAdCallback. Each loaded Campaign is
 * wrapped in a NativeAd and the whole list is handed on, and clicks are forwarded. Load errors and
 * frame results produce no callback.
 */
package com.calbevex.easytouch.nativead;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告监听
 */
public final class AdLoadListener implements NativeListener.NativeAdListener {
    final NativeAdManager manager;
    final NativeAdCallback callback;

    public AdLoadListener(NativeAdManager manager, NativeAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(List<Campaign> list, int i) {
        // A null list is passed on as null, not as an empty list.
        if (list == null) {
            this.callback.onAdsLoaded(null);
            return;
        }
        // Keeps the size and order of the SDK's list.
        List<NativeAd> nativeAds = new ArrayList<>(list.size());
        for (Campaign campaign : list) {
            nativeAds.add(new NativeAd(campaign));
        }
        this.callback.onAdsLoaded(nativeAds);
    }

    @Override
    public final void onAdLoadError(String s) {

    }

    @Override
    public final void onAdFramesLoaded(List<Frame> list) {

    }

    @Override
    public final void onAdClick(Campaign campaign) {
        new NativeAd(campaign);
        // onAdClicked carries no ad, so the callback cannot tell which campaign was clicked.
        this.callback.onAdClicked();
    }
}
