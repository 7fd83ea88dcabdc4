/*
 * Builds each listed activity under Robolectric and checks that it is declared and shows
 * something. The first test looks up each screen's activity info, then expects either a known
 * content view or any non-empty text outside a toolbar. The other tests drive single screens:
 * clearing the app picker's search, the About share row, the splash after the overlay permission
 * is granted on OPPO, and the gesture picker closing on the guide's broadcast after a restart.
 * showsText is the recursive check for visible text.
 */
package com.calbevex.easytouch.ui350;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevex.easytouch.AddAppNotificationActivity;
import com.calbevex.easytouch.AppActivitySelectActivity;
import com.calbevex.easytouch.AppLauncherChooseActivity;
import com.calbevex.easytouch.AppLauncherSelectActivity;
import com.calbevex.easytouch.AppSelectActivity;
import com.calbevex.easytouch.ExplainNotificationNoneActivity;
import com.calbevex.easytouch.NMainActivity;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.ShortCutSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

/** Screens of other versions that the host may start: each is declared and opens showing its content. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void eachScreenIsDeclaredAndShowsItsContent() throws Exception {
        Class<?>[] screens = {AddAppNotificationActivity.class, AppActivitySelectActivity.class,
                AppLauncherChooseActivity.class, AppLauncherSelectActivity.class, AppSelectActivity.class,
                ShortCutSelectActivity.class, AboutSettingActivity.class, CustomNotificationItemSelectActivity350.class,
                CustomNotificationSettingActivity350.class, ETAutoStartTip.class, ETGuildTipActivity.class,
                GeneralSettingActivity.class, GestureSelectActivity350.class, GuideGestureSettingActivity.class};
        // Runs parallel to screens: entry i is the view expected in screens[i], so both arrays
        // must keep the same length and order. For example, index 6, AboutSettingActivity, pairs
        // with R.id.lay_upgrade.
        int[] contentViews = {R.id.app_notice_grid, R.id.gv_app, R.id.gv_app, R.id.lv_all_apps, R.id.gv_app,
                R.id.lv_all_apps, R.id.lay_upgrade, R.id.gridview, R.id.item_0, R.id.action, R.id.ok,
                R.id.layout_smart_hide, R.id.gridview, R.id.one_click_layout};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass throws ClassCastException if a listed class is not an Activity.
            Class<? extends Activity> screen = screens[i].asSubclass(Activity.class);
            // The result is discarded. getActivityInfo throws NameNotFoundException for an
            // activity missing from the manifest, which fails the test.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
            // The extras these screens read: gesture or tip type, notification slot, picker title.
            Intent intent = new Intent().putExtra("type", 1).putExtra("position", 0).putExtra("title", "Apps");
            // setup() takes the activity through create, start, resume and visible; without the
            // visible step, isShown would be false.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            View content = activity.findViewById(contentViews[i]);
            // The simple name is the failure message, so a failure names the screen whose view is
            // missing or not shown.
            assertTrue(screen.getSimpleName(), content != null && content.isShown());
        }
        // these show text of their own below any toolbar; NMainActivity sets no content of its own: it only has to open
        Class<?>[] textScreens = {GuideMainPanelSelectActivity.class, GuideSettingAcitivity.class,
                NotificationSettingActivity350.class, PanelSettingActivity.class, QAndAHelpAcitivity.class,
                ScreenCutSettingActivity.class, WeatherLocationActivity.class, WeatherSettingActivity.class,
                MainSplashActivity.class, ExplainNotificationNoneActivity.class, NMainActivity.class};
        for (Class<?> screen : textScreens) {
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // NMainActivity passes once it opens. Every other screen needs visible text under
            // android.R.id.content.
            assertTrue(screen.getSimpleName(), screen == NMainActivity.class
                    || showsText(activity.findViewById(android.R.id.content)));
        }
    }

    /** The app picker's clear icon empties the search and shows the whole list again. */
    @Test
    public void appPickerClearIconEmptiesTheSearch() {
        Activity screen = Robolectric.buildActivity(AppLauncherSelectActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.ed_all_apps_search_words);
        // Text that no app should match, to filter the list before it is cleared.
        search.setText("zz");
        screen.findViewById(R.id.iv_all_apps_search_del_icon).performClick();
        assertEquals("", search.getText().toString());
        // After the clear, the whole list must be shown again.
        assertTrue(screen.findViewById(R.id.lv_all_apps).isShown());
    }

    @Test
    public void aboutScreenShareRowOpensTheShareChooser() {
        Activity screen = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        screen.findViewById(R.id.lay_share).performClick();
        // Returns the next intent started by the screen; if nothing was started, it is null and
        // the getAction call below fails.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser under EXTRA_INTENT, as Intent.createChooser
        // places it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** On OPPO, once the user is back from the float window setting with the permission given, the splash shows. */
    @Test
    public void splashShowsAfterReturnFromPermissionSetting() {
        // The overlay permission is denied while the splash is set up, then granted before it
        // returns, which mimics a trip to the float window setting.
        ShadowBuild.setManufacturer("OPPO");
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainSplashActivity> controller = Robolectric.buildActivity(MainSplashActivity.class).setup();
        ShadowSettings.setCanDrawOverlays(true);
        // The pause, stop, restart, start and resume sequence is the screen going to the setting
        // and coming back.
        controller.pause().stop().restart().start().resume();
        assertNotNull(controller.get().findViewById(R.id.splash_view));
    }

    /** In the guide, the gesture picker still closes on the guide's close broadcast after being stopped and shown again. */
    @Test
    public void guideGesturePickerClosesOnGuideCloseAfterRestart() {
        // Type 1 and from_where 1 are the extras for the guide case.
        Intent intent = new Intent().putExtra("type", 1).putExtra("from_where", 1);
        ActivityController<GestureSelectActivity350> controller =
                Robolectric.buildActivity(GestureSelectActivity350.class, intent).setup();
        controller.pause().stop().restart().start().resume();
        // The broadcast is only delivered to receivers once the main looper runs, hence the idle
        // that follows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.calbevex.easytouch.guide.activity.close"));
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the restart lost the receiver, since the screen would then not finish.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    private static boolean showsText(View view) {
        // Toolbars are skipped with all their children, so a toolbar title alone does not count.
        // isShown also rules out views under a hidden parent.
        if (view instanceof Toolbar || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group never
        // enters the loop. The search is depth first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
