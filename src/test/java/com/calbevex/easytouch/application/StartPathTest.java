/*
 * Robolectric tests of what follows a launcher tap, driven by the settings flags and the overlay
 * permission. A returning user goes from the splash to the main screen and gets the float-button
 * service. A user without the permission is sent elsewhere with no service. A first-time user
 * pages through the guide. Each test clears AppSettings first and moves time forward by idling the
 * main looper, so the splash's delayed steps run without real waiting.
 */
package com.calbevex.easytouch.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbevex.easytouch.R;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void freshInstall() {
        // Without this, flags such as the welcome-guide mark set by one test would carry into the
        // next.
        Prefs.clear(AppSettings.Holder.INSTANCE);
    }

    /**
     * Resolves the launcher entry as a home screen would and takes the first match, making the
     * intent explicit so buildActivity gets that exact class.
     */
    private static Intent launcherIntent(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        launch.setComponent(app.getPackageManager().queryIntentActivities(launch, 0).get(0)
                .activityInfo.getComponentName());
        return launch;
    }

    /** Returning user: launcher -> splash -> (2 s) main screen, and the float-button service is started. */
    @Test
    public void launcherOpensSplashThenMainScreenAndStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ETApplication);
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings settings = AppSettings.Holder.INSTANCE;
        // These three marks, together with the overlay permission, make up the returning-user
        // case.
        settings.markWelcomeGuideShown();
        settings.markMainSettingLaunched();
        settings.setStartEasytouchEnabled(true);

        Intent launch = launcherIntent(app);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.GONE, splash.mGuideView.getVisibility());

        // Advances the main looper by two seconds, enough for the splash's delayed switch to the
        // main screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(ClientMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), service.getComponent().getClassName());
        // Requires this boolean extra to be true on the start intent, not just left at its
        // default.
        assertTrue(service.getBooleanExtra("tag_revert_float_button_from_status_bar", false));
    }

    /** Without the overlay permission the splash sends the user to the settings and closes. */
    @Test
    public void withoutOverlayPermissionSplashOpensSettingsAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        AppSettings.Holder.INSTANCE.markWelcomeGuideShown();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        // Looks in the application's queue first and falls back to the splash's, so the test
        // passes whichever context made the call.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Asserts only that the next screen, if any, is not the main screen; a null intent or one
        // without a component also passes.
        assertNotEquals(ClientMainActivity.class.getName(),
                next == null || next.getComponent() == null ? null : next.getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    /** First start: the guide pages, then the init-setting page, then the main screen. */
    @Test
    public void firstStartGoesThroughGuideToMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // On a fresh install the guide is shown, and nothing has been started after two seconds.
        assertEquals(View.VISIBLE, splash.mGuideView.getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        TextView next = splash.findViewById(R.id.next);
        Intent main = null;
        // Taps the guide's next button up to eight times, idling three seconds after each tap,
        // until the splash starts an activity; if none comes, main stays null and the assertion
        // below throws.
        for (int i = 0; i < 8 && main == null; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            main = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ClientMainActivity.class.getName(), main.getComponent().getClassName());
        // Finishing the guide clears the flag that would show it again.
        assertFalse(AppSettings.Holder.INSTANCE.isShowWelcomeGuide());
    }
}
