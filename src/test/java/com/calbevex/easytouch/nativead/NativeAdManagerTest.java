package com.calbevex.easytouch.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The ad stand-in serves nothing: a load ends with no ad handed on, the offer wall opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    @Test
    public void adPathsEndWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] calls = {0};
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.loadAd(app, new NativeAdCallback() {
            @Override
            public void onAdsLoaded(List<NativeAd> list) {
                calls[0]++;
            }

            @Override
            public void onAdClicked() {
                calls[0]++;
            }
        });
        assertEquals(0, calls[0]);
        assertNotNull(manager.nativeHandler);

        manager.releaseNativeAd();
        NativeAdManager.preloadAd();
        NativeAdManager.releaseSdk();
        assertNull(manager.nativeHandler);

        NativeAdManager.openWallActivity(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
