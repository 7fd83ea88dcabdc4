/*
 * Relays system connectivity, Bluetooth-state and ringer-mode broadcasts as event type 18, using a
 * distinct second value for each source. Each dispatch is posted through TaskRunner instead of
 * running inside onReceive. Every broadcast that has an action calls GcmHelper.refreshIfDue first,
 * including one that matches no case. Extras are not read, and the third argument is always null.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.pushmessage.gcm.GcmHelper;

public class ETServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        GcmHelper.refreshIfDue(context);

        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: // network connectivity changed
                // Posted on TaskRunner queue 0, so listeners get the event after onReceive has
                // returned, not during it.
                TaskRunner.execute(0, () ->
                        EventDispatcher.getInstance().dispatch(18, 12, null));
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:// bluetooth status changed
                // Listen to the BT status change of system bar switch
                TaskRunner.execute(0, () ->
                        EventDispatcher.getInstance().dispatch(18, 6, null));
                break;

            case AudioManager.RINGER_MODE_CHANGED_ACTION: // Sound mode changed
                // Listen to the sound status change of system bar switch
                TaskRunner.execute(0, () ->
                        EventDispatcher.getInstance().dispatch(18, 9, null));
                break;
        }
    }
}
