/*
 * Watches the accelerometer-rotation system setting through UriObserver. After the base handling,
 * each change dispatches event type 18 with value 4 and the selfChange flag. AutoRotationObserver
 * watches the same setting but dispatches value 7.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

public final class AccelerometerObserver extends UriObserver {
    public AccelerometerObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventDispatcher.getInstance().dispatch(18, 4, selfChange);
    }

    @Override
    public final Uri[] getUris() {

        return new Uri[]{Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)};
    }
}
