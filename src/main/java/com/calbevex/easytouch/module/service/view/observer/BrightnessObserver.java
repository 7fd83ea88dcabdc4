/*
 * Watches three brightness-related system settings through UriObserver: the manual level, the
 * auto/manual mode, and the "screen_auto_brightness_adj" key, which is passed as a raw string
 * rather than a public Settings constant. A change to any of the three dispatches the same event,
 * type 18 with value 3 and the selfChange flag, after the base handling.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor brightness status change
 */

public final class BrightnessObserver extends UriObserver {

    public BrightnessObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventDispatcher.getInstance().dispatch(18, 3, selfChange);
    }

    @Override
    public final Uri[] getUris() {
        List uris = new ArrayList();

        //手动设置屏幕亮度
        uris.add(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS));
        //自动/手动调节屏幕亮度
        uris.add(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // 监听自动调节屏幕亮度
        uris.add(Settings.System.getUriFor("screen_auto_brightness_adj"));
        // The list is raw, so a cast is needed; the presized array receives all three Uris in the
        // order they were added.
        return (Uri[]) uris.toArray(new Uri[uris.size()]);
    }
}
