/*
 * Wrapper around one Mobvista Campaign; only code in this package can create one.
 */
package com.calbevex.easytouch.nativead;

import com.mobvista.msdk.out.Campaign;

public final class NativeAd {
    public Campaign campaign;

    NativeAd(Campaign campaign) {
        this.campaign = campaign;
    }
}
