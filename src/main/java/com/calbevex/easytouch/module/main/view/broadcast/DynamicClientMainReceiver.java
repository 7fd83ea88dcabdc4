package com.calbevex.easytouch.module.main.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Registered by the main screen while it lives: hands the service status broadcast on as event 22.
 */
public class DynamicClientMainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED".equals(intent.getAction())) {
            boolean started = intent.getBooleanExtra("tag_service_status", false);
            EventDispatcher.getInstance().dispatch(22, Boolean.valueOf(started), null);
        }
    }
}
