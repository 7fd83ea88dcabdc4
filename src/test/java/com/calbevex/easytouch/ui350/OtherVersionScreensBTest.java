package com.calbevex.easytouch.ui350;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevex.easytouch.ExplainNotificationNoneActivity;
import com.calbevex.easytouch.NMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens of other versions: each is declared and opens showing its content below any toolbar. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensBTest {
    private static final Class<?>[] SCREENS = {GuideMainPanelSelectActivity.class, GuideSettingAcitivity.class,
            NotificationSettingActivity350.class, PanelSettingActivity.class, QAndAHelpAcitivity.class,
            ScreenCutSettingActivity.class, WeatherLocationActivity.class, WeatherSettingActivity.class,
            MainSplashActivity.class, ExplainNotificationNoneActivity.class, NMainActivity.class};

    private static boolean showsText(View view) {
        if (view instanceof Toolbar || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachScreenIsDeclaredAndShowsItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> screen : SCREENS) {
            // throws NameNotFoundException for a screen the manifest lacks (checked before the build adds it)
            app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            // NMainActivity sets no content of its own: it only has to open
            assertTrue(screen.getSimpleName(), screen == NMainActivity.class
                    || showsText(activity.findViewById(android.R.id.content)));
        }
    }
}
