package com.calbevex.easytouch.module.common.guildtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsNavigatorTest {

    /** Overlay permission: the settings screen opens, the tip follows, and "I know" starts the check. */
    @Test
    public void overlaySettingsOpenWithTipThatStartsTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // With type 9 the expected settings action is the overlay-permission one.
        SettingsNavigator.openSettings(app, 9);

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // The tip activity starts after a delay, so it appears only once 300 ms of main-looper
        // time has passed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(GuildTip.GuildTipActivity.class.getName(), tip.getComponent().getClassName());

        GuildTip.GuildTipActivity activity = Robolectric.buildActivity(GuildTip.GuildTipActivity.class, tip).setup().get();
        // The expected text goes through Html.fromHtml, so markup in the string resource does not
        // affect the comparison.
        String expected = Html.fromHtml(app.getString(R.string.message_floatwindow_guildtip_des)).toString();
        assertEquals(expected, ((TextView) activity.findViewById(R.id.messageView)).getText().toString());

        activity.findViewById(R.id.iknow).performClick();
        assertTrue(activity.isFinishing());
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(TutorialService.class.getName(), check.getComponent().getClassName());
        assertEquals("check_floatwindow", check.getAction());
    }

    /** The check relaunches the app as soon as the overlay permission is there. */
    @Test
    public void overlayCheckRelaunchesTheAppOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        TutorialService service = Robolectric.setupService(TutorialService.class);

        // Called directly, so the check runs synchronously instead of through a service start.
        service.onHandleIntent(new Intent("check_floatwindow"));

        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags requires each to be set while allowing any other flags.
        assertEquals(flags, relaunch.getFlags() & flags);
    }
}
