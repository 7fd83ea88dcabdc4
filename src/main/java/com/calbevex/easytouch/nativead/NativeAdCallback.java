/*
 * Receives the loaded native ads, or null, and click notifications that carry no ad.
 */
package com.calbevex.easytouch.nativead;

import java.util.List;

public interface NativeAdCallback {

    void onAdsLoaded(List<NativeAd> list);

    void onAdClicked();

}
