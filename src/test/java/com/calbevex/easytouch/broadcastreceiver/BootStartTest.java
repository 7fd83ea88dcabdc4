package com.calbevex.easytouch.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.image.ThrottleUtils;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    /** After a reboot, the receiver the manifest declares starts the float button when the user has it enabled. */
    @Test
    public void bootCompletedStartsEnabledFloatButton() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.clear(AppSettings.Holder.INSTANCE);
        AppSettings.Holder.INSTANCE.markMainSettingLaunched();
        AppSettings.Holder.INSTANCE.setStartEasytouchEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        // the push token went out a moment ago: no upload thread outlives the test
        ThrottleUtils.markDone("sendtoken");
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the application start asked for
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), started.getComponent().getClassName());
    }
}
