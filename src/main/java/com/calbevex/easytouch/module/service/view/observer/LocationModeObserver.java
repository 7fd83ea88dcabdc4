/*
 * Watches the secure location-providers-allowed setting through UriObserver. After the base
 * handling, each change dispatches event type 18 with value 8 and the selfChange flag. The setting
 * value itself is not read here, so listeners must query the current providers themselves.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Monitor GPS status
 */

public final class LocationModeObserver extends UriObserver {

    public LocationModeObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventDispatcher.getInstance().dispatch(18, 8, selfChange);
    }

    @Override
    public final Uri[] getUris() {
        return new Uri[]{Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED)};
    }

}
