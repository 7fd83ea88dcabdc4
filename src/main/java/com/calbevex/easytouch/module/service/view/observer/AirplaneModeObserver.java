/*
 * Watches the global airplane-mode setting through UriObserver. After the base onChange has run,
 * each change dispatches event type 18 with value 5 and the selfChange flag. No setting value is
 * read here, so listeners receive only that flag.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Monitor airplane-mode status
 */

public final class AirplaneModeObserver extends UriObserver {
    public AirplaneModeObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventDispatcher.getInstance().dispatch(18, 5, selfChange);
    }

    @Override
    public final Uri[] getUris() {
        return new Uri[]{Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON)};
    }
}
