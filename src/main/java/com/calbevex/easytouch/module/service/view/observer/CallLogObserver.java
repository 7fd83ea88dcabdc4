/*
 * Watches the call-log content Uri through UriObserver. Each change dispatches event type 18 with
 * value 2 and the selfChange flag. The dispatch runs before the base onChange, unlike the settings
 * observers here, which call the base first.
 */
package com.calbevex.easytouch.module.service.view.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;

import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Observer for call-log changes
 */

public final class CallLogObserver extends UriObserver {
    public CallLogObserver(Context context) {
        super(context);
    }

    @Override
    public final void onChange(boolean selfChange) {
        EventDispatcher.getInstance().dispatch(18, 2, selfChange);
        super.onChange(selfChange);
    }

    @Override
    public final Uri[] getUris() {
        return new Uri[]{CallLog.Calls.CONTENT_URI};
    }
}
