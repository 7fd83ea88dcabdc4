package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Passes the battery level, in percent, on as setting change 11, which the presenter shows as the
 * battery item's title.
 */
public final class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            EventDispatcher.getInstance().dispatch(18, 11, level * 100 / scale);
        }
    }
}
