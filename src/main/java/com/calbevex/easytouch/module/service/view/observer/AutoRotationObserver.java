/*
 * Watches the accelerometer-rotation system setting through UriObserver. After the base handling,
 * each change dispatches event type 18 with value 7 and the selfChange flag. AccelerometerObserver
 * watches the same Uri but dispatches value 4, so one change can produce both events.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Monitor auto-rotate status
 */

public final class AutoRotationObserver extends UriObserver {

    public AutoRotationObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventDispatcher.getInstance().dispatch(18, 7, selfChange);
    }

    @Override
    public final Uri[] getUris() {
        // 设置-显示-屏幕自动旋转
        return new Uri[]{Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)};
    }
}
