/*
 * Checks that the vendor compat object turns the vendor version system property into a level and
 * an availability flag. It also checks that its float window settings call starts a notification
 * manager activity, and that its message for 9 matches the guide string as plain text. Each
 * version case builds a new instance after the override.
 */
package com.calbevex.easytouch.module.compat.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Html;

import com.calbevex.easytouch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HuaweiCompatTest {

    @After
    public void resetProperties() {
        // Overrides made through ShadowSystemProperties would otherwise carry over into later
        // tests in the same run.
        ShadowSystemProperties.reset();
    }

    /** The EMUI version picks the level and the screen that holds the float window switch. */
    @Test
    public void emuiVersionPicksLevelAndFloatWindowScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.0");
        HuaweiCompat compat = new HuaweiCompat();
        // Version 3.0 gives level 130; the 4.1 case below gives 131.
        assertEquals(130, compat.getLevel());
        assertTrue(compat.isAvailable());

        assertTrue(compat.openFloatWindowSettings(app));
        // The shadow records started intents instead of launching them, so the target class can be
        // read back here.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.notificationmanager.ui.NotificationManagmentActivity", screen.getComponent().getClassName());
        // Both sides are compared as plain strings, since fromHtml returns styled text.
        assertEquals(Html.fromHtml(app.getString(R.string.message_floatwindow_guildtip_des)).toString(),
                compat.getMessage(9).toString());

        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_4.1");
        assertEquals(131, new HuaweiCompat().getLevel());
        // An empty version string makes the compat unavailable.
        ShadowSystemProperties.override("ro.build.version.emui", "");
        assertFalse(new HuaweiCompat().isAvailable());
    }
}
