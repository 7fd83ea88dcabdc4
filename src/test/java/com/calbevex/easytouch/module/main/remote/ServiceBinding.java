package com.calbevex.easytouch.module.main.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test helper: the host's part of bindService. The binder handed to ServiceBridge is the one the
 * real EasyTouchService returns from onBind. await() runs the main looper while the loaders'
 * worker threads wait for it.
 */
public final class ServiceBinding {
    private ServiceBinding() {
    }

    public static void install(Application app) {
        Intent intent = new Intent(app, EasyTouchService.class);
        EasyTouchService service = Robolectric.buildService(EasyTouchService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EasyTouchService.class), service.onBind(intent));
    }

    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not reached");
    }
}
