/*
 * Maps the screen-on, screen-off and user-present system broadcasts to event type 39 with values
 * 1, 2 and 3. Other actions, and intents with no action, dispatch nothing.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

/**
 * Broadcast receiver listening to system lock screen states.
 */

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏
            EventDispatcher.getInstance().dispatch(39
                    , 1, null);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
            EventDispatcher.getInstance().dispatch(39
                    , 2, null);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {//解锁
            EventDispatcher.getInstance().dispatch(39
                    , 3, null);
        }
    }
}
