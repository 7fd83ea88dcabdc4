/*
 * Robolectric tests for the main screen and the screens it opens. setUp clears the app settings
 * and grants the overlay permission before each test. Each test builds the activity, clicks its
 * views or menu items, and then checks what the shadowed application recorded: started activities,
 * started or stopped services, sent broadcasts, shown dialogs and stored settings.
 * returningUserScreen, row and clickAndGetStarted are the shared helpers: the first builds a
 * screen past first launch, and the other two find settings rows by position and report what a
 * click started.
 */
package com.calbevex.easytouch.module.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClientMainActivityTest {

    /**
     * Shared with the helpers so that service starts and broadcasts are read from the same
     * shadowed application the activity runs in.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Settings persist across tests in the same process, so clearing them here lets every test
        // start as a first launch unless it marks otherwise.
        Prefs.clear(AppSettings.Holder.INSTANCE);
        // Grants the overlay permission in the shadowed settings, so the screen's float-button
        // paths run instead of asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A returning user's main screen: no shortcut overlay, no first-launch service start. */
    private ClientMainActivity returningUserScreen() {
        // Both flags are set before the activity is built, because the screen reads them while it
        // is being created. Setting them later would still show the shortcut overlay and start the
        // first-launch service.
        AppSettings.Holder.INSTANCE.markShortcutDesShown();
        AppSettings.Holder.INSTANCE.markMainSettingLaunched();
        ClientMainActivity activity = Robolectric.buildActivity(ClientMainActivity.class).setup().get();
        // Each call removes one queued service start, and the loop ends once the queue is empty.
        // Any later getNextStartedService call therefore sees only starts caused by the test's own
        // clicks.
        while (shadowOf(app).getNextStartedService() != null) {
            // services started by the application itself are not this screen's doing
        }
        return activity;
    }

    private static View row(ClientMainActivity activity, int index) {
        // Settings rows are found as siblings of the enable switch. Index 0 is the first child of
        // that container, so the row indexes used below depend on the layout order.
        ViewGroup rows = (ViewGroup) activity.etEnableSwitcher.getParent();
        return rows.getChildAt(index);
    }

    private String clickAndGetStarted(ClientMainActivity activity, View view) {
        // performClick returns true only if a click listener ran. A row without a listener
        // therefore fails here, not later at the missing intent.
        assertTrue(view.performClick());
        // Runs work the click posted to the main looper, so a start that is delayed by a post is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // An explicit intent is identified by its target class name. An implicit one falls back to
        // its action, so callers can compare either form with one string.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    /** First launch: the shortcut overlay is shown, and its start button starts the service with the guide. */
    @Test
    public void firstLaunchStartsServiceWithGuide() {
        ClientMainActivity activity = Robolectric.buildActivity(ClientMainActivity.class).setup().get();
        // On a first launch (settings cleared, nothing marked) the shortcut description overlay is
        // expected to be visible straight away.
        assertEquals(View.VISIBLE, activity.shortcutDesView.getVisibility());

        activity.startUseView.performClick();
        // Advancing the clock by 300 ms lets delayed main-looper work run, including hiding the
        // overlay and starting the service.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertEquals(View.GONE, activity.shortcutDesView.getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), service.getComponent().getClassName());
        // The default is false, so this passes only if the service intent explicitly carries the
        // guide flag set to true.
        assertTrue(service.getBooleanExtra("tag_show_guild", false));
        assertFalse(AppSettings.Holder.INSTANCE.isFirstLaunchMainSetting());
    }

    /** Each settings row opens its screen. */
    @Test
    public void rowsOpenTheirScreens() {
        ClientMainActivity activity = returningUserScreen();
        assertEquals(ThemeShopActivity.class.getName(), clickAndGetStarted(activity, activity.themeShopView));
        assertEquals(InitialSettingActivity.class.getName(), clickAndGetStarted(activity, activity.initialSettingView));
        // Positions 4, 5, 6 and 9 are children of the switch's container; see row. Each click's
        // start is popped in turn, so the order of these lines does not matter.
        assertEquals(GestureSettingActivity.class.getName(), clickAndGetStarted(activity, row(activity, 4)));
        assertEquals(AdvanceSettingActivity.class.getName(), clickAndGetStarted(activity, row(activity, 5)));
        assertEquals(DisplaySettingActivity.class.getName(), clickAndGetStarted(activity, row(activity, 6)));
        assertEquals(WebViewHelpAcitivity.class.getName(), clickAndGetStarted(activity, row(activity, 9)));

        // The share row is checked separately because its start is a chooser, whose action would
        // otherwise be returned instead of a class name.
        assertTrue(row(activity, 10).performClick());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. The shared text must match the
        // share_content string resource.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Help page: its uninstall call comes on the page's script thread and shows the done hint. */
    @Test
    public void helpPageUninstallCallShowsHint() throws Exception {
        WebViewHelpAcitivity help = Robolectric.buildActivity(WebViewHelpAcitivity.class).setup().get();
        // A one-element array lets the lambda report a throwable back to the test thread, because
        // a captured local cannot be reassigned.
        Throwable[] crash = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                // The interface method is called on a non-main thread, as a page script would call
                // it, so any main-thread-only view work it does directly would be thrown and
                // caught here.
                new WebViewHelpAcitivity.UninstallInterface(help).uninstallFromAndroid();
            } catch (Throwable t) {
                crash[0] = t;
            }
        });
        script.start();
        // join makes the script thread finish before the main looper is idled, so anything it
        // posted is there to run.
        script.join();
        ShadowLooper.idleMainLooper();

        // A null entry means the call on the background thread threw nothing.
        assertEquals(null, crash[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rate row shows the rating dialog and hides the float button meanwhile; the notification row
     * without its services shows the guide dialog. */
    @Test
    public void rateAndNotificationRowsShowDialogs() {
        ClientMainActivity activity = returningUserScreen();
        row(activity, 8).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent hidden = null;
        // The loop keeps the last matching broadcast, i.e. the newest state of the float button.
        // If none was sent, hidden stays null and the next line fails with a NullPointerException.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN".equals(i.getAction())) {
                hidden = i;
            }
        }
        // The default is true, so this passes only if the broadcast carries the flag explicitly
        // set to false, meaning the button is hidden while the dialog is up.
        assertFalse(hidden.getBooleanExtra("tag_shown_float_button_type", true));
        // The rating dialog is dismissed so that the next getLatestDialog check sees the
        // notification row's dialog.
        ShadowDialog.getLatestDialog().dismiss();

        row(activity, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No started activity shows that, without the needed services, the notification row shows
        // a guide and does not navigate.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The switch row stores the new state and stops, then starts again, the float-button service. */
    @Test
    public void enableSwitchStopsAndStartsService() {
        ClientMainActivity activity = returningUserScreen();
        // After cleared settings, a returning user's screen reports the float button as enabled,
        // so the first click turns it off.
        assertTrue(AppSettings.Holder.INSTANCE.isStartEasytouchEnabled());

        activity.etEnableSwitcher.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.Holder.INSTANCE.isStartEasytouchEnabled());
        // Turning the switch off must both store false and stop the service; the next click then
        // checks the reverse path.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(EasyTouchService.class.getName(), stopped.getComponent().getClassName());

        activity.etEnableSwitcher.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.Holder.INSTANCE.isStartEasytouchEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), started.getComponent().getClassName());
        // The restart intent carries isSaveTouchEnable set to true; the false default means the
        // extra must be present.
        assertTrue(started.getBooleanExtra("isSaveTouchEnable", false));
    }

    /** The service's status broadcast reaches the screen: the starting dialog closes and the switch is on. */
    @Test
    public void serviceStatusBroadcastReachesScreen() {
        // Storing false before the screen is built lets the test see the broadcast, not the
        // startup state, turn the setting back on.
        AppSettings.Holder.INSTANCE.setStartEasytouchEnabled(false);
        ClientMainActivity activity = returningUserScreen();
        activity.showStartingDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The status broadcast is sent through the application, as the service would send it. The
        // screen's registered receiver handles it once the main looper is idled.
        Intent status = new Intent("com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED");
        status.putExtra("tag_service_status", true);
        app.sendBroadcast(status);
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppSettings.Holder.INSTANCE.isStartEasytouchEnabled());
    }

    /** Shortcut row asks the launcher for a home-screen shortcut that starts StartETActivity. */
    @Test
    public void addShortcutRowSendsInstallShortcut() {
        ClientMainActivity activity = returningUserScreen();
        activity.addShortcutView.performClick();
        Intent install = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // As above, the last matching broadcast is kept. assertNotNull turns a missing
            // shortcut request into a clear failure.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                install = i;
            }
        }
        assertNotNull(install);
        // The shortcut's own intent is nested in EXTRA_SHORTCUT_INTENT and must be an explicit
        // intent for StartETActivity.
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(StartETActivity.class.getName(), target.getComponent().getClassName());
    }

    /** Menu: about us opens its screen and uninstall asks the system to delete the package. */
    @Test
    public void menuItemsOpenAboutAndUninstall() {
        ClientMainActivity activity = returningUserScreen();
        // Menu handling is called directly with a RoboMenuItem carrying only the item id, without
        // inflating or opening the options menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about_us));
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_uninstall));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        // The delete request may be recorded on the activity or, if started through the
        // application context, on the application. Both queues are checked before the action is
        // compared.
        if (delete == null) {
            delete = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
    }
}
