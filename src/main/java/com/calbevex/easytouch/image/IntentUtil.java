package com.calbevex.easytouch.image;

import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.module.service.view.EasyTouchService;

/**
 * Intents sent to the float button service.
 */
public class IntentUtil {

    /** The service already runs when the boot completes: a new start lets it show its button again. */
    public static void onBootCompleted(Context context) {
        context.startService(new Intent(context, EasyTouchService.class));
    }
}
