/*
 * Robolectric tests for the ongoing notification widget that EasyTouchService posts as
 * notification 10200. setUp enables the widget and stores six slot action keys.
 * startServiceAndShowWidget grants the permissions the service reads with, prepares theme storage
 * through ThemeTestHost, starts the service and inflates the posted notification's layout into
 * real views. Tests then check which slots are visible, tap slots and watch the system effect, or
 * drive the widget settings screen and the select panel. stopService tears down whatever a test
 * created.
 */
package com.calbevex.easytouch.module.notifyWidget;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManagerTest;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.activity.MainPanelSelectActivity;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.compat.sdk.AppListCompat;
import com.calbevex.easytouch.module.compat.sdk.AppSourceProvider;
import com.calbevex.easytouch.module.notifyWidget.view.NotifyWidgetSettingActivity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.module.theme.ThemeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The ongoing notification widget (id 10200): posted when the service starts, with the chosen
 * actions and the settings slot; a tap runs the action; the settings screen turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyWidgetTest {
    /**
     * The seven slot view ids in layout order. The visibility tests index into this array by slot
     * number.
     */
    private static final int[] ITEMS = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3,
            R.id.item_4, R.id.item_5, R.id.item_6};
    private Application app;
    private NotificationManager notifications;
    private ServiceController<EasyTouchService> service;
    /**
     * Kept in a field only so stopService can destroy it; tests that never open the settings
     * screen leave it null.
     */
    private ActivityController<NotifyWidgetSettingActivity> settingsScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        // The service store is not cleared here, so every value a test relies on is set explicitly
        // before the service starts.
        ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetEnable(true);
        // wifi, ringer, rotation, and three apps that are not installed (they are left out)
        ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetActions(Arrays.asList(
                "20_20", "22_22", "17_17", "200_com.example.gone", "200_com.example.gone2", "200_com.example.gone3"));
    }

    @After
    public void stopService() {
        if (settingsScreen != null) {
            // The activity is taken through pause, stop and destroy before the service is
            // destroyed, so the settings screen is torn down while the service it uses still
            // exists.
            settingsScreen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private View startServiceAndShowWidget() {
        // the permissions the service's model reads with (contacts and call log boxes)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        ThemeTestHost.storage();
        // Creates the service and delivers one start command with flags 0 and start id 1, which is
        // what posts the widget.
        service = Robolectric.buildService(EasyTouchService.class).create().startCommand(0, 1);
        await("the widget notification", () -> shadowOf(notifications).getNotification(10200) != null);
        Notification widget = shadowOf(notifications).getNotification(10200);
        // contentView is the notification's RemoteViews. apply inflates it under a throwaway
        // FrameLayout, giving real views whose visibility and clicks can be tested.
        return widget.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void serviceStartShowsChosenActionsThenSettingsAndHidesTheRest() {
        View widget = startServiceAndShowWidget();
        for (int i = 0; i < ITEMS.length; i++) {
            // Three installed actions plus the settings slot fill slots 0 to 3. The three
            // uninstalled apps are dropped instead of leaving gaps, so slots 4 to 6 are gone.
            assertEquals("slot " + i, i <= 3 ? View.VISIBLE : View.GONE, widget.findViewById(ITEMS[i]).getVisibility());
        }
    }

    @Test
    public void appWithUnderscoreInItsPackageKeepsItsSlot() throws Exception {
        // Resets the app-list singletons and clears APP_CACHE through reflection, so the launcher
        // activity added next is found by freshly built instances and not hidden by lists built in
        // earlier tests.
        ReflectionHelpers.setStaticField(AppListCompat.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSourceProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName(AppInfoManager.class.getName() + "$SingletonHolder"),
                "INSTANCE", ReflectionHelpers.callConstructor(AppInfoManager.class));
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AppInfoManager.class, "APP_CACHE")).clear();
        // Registers a launcher activity for a package whose name contains an underscore, the same
        // character that separates id and key in a slot's action key.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                AppInfoManagerTest.activity(app, "com.example.my_app", "My app"));
        ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetActions(Arrays.asList(
                "20_20", "22_22", "17_17", "200_com.example.my_app", "200_com.example.gone2", "200_com.example.gone3"));

        View widget = startServiceAndShowWidget();
        for (int i = 0; i < ITEMS.length; i++) {
            // Four actions now survive (the underscored app among them) plus the settings slot, so
            // slots 0 to 4 are visible.
            assertEquals("slot " + i, i <= 4 ? View.VISIBLE : View.GONE, widget.findViewById(ITEMS[i]).getVisibility());
        }
    }

    @Test
    public void tapOnAnItemRunsItsAction() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The wifi state before the tap is recorded, so the test passes on a toggle in either
        // direction.
        boolean before = wifi.isWifiEnabled();
        View widget = startServiceAndShowWidget();

        // Slot 0 holds the first stored key, 20_20, which the setUp comment gives as wifi.
        widget.findViewById(R.id.item_0).performClick();

        await("wifi to be switched", () -> wifi.isWifiEnabled() != before);
    }

    @Test
    public void boostInASlotCleansOnTheFloatButton() {
        // "9_9" is what the old slot screen stores for Boost; a game runs in the background
        ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetActions(Arrays.asList(
                "9_9", "22_22", "17_17", "200_com.example.gone", "200_com.example.gone2", "200_com.example.gone3"));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The game must be installed as well as running; its package name matches the running
        // process below.
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.packageName;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        View widget = startServiceAndShowWidget();

        widget.findViewById(R.id.item_0).performClick();

        // The shadow activity manager records the package whose background processes were killed,
        // so this waits for the game to be that package.
        await("the game to be killed", () -> game.packageName.equals(shadowOf(am).getBackgroundPackage()));
        // Three more seconds of main-looper time let delayed work run, so a dialog shown late
        // would still be caught by the check below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchingTheWidgetOffInSettingsRemovesIt() {
        startServiceAndShowWidget();
        // Binds the started service for the settings screen through ThemeTestHost, so the switch
        // reflects and changes the running service's state.
        ThemeTestHost.bindService(service.get());
        settingsScreen = Robolectric.buildActivity(NotifyWidgetSettingActivity.class).setup();
        NotifyWidgetSettingActivity settings = settingsScreen.get();
        LinearItemView switcher = settings.findViewById(R.id.notify_widget_switcher);
        // The switch row's custom view must first be a checked CompoundButton, proving the screen
        // loaded the enabled state before the test turns it off.
        await("the switch state", () -> switcher.getCustomView() instanceof CompoundButton
                && ((CompoundButton) switcher.getCustomView()).isChecked());

        ((CompoundButton) switcher.getCustomView()).setChecked(false);

        await("the widget to go", () -> shadowOf(notifications).getNotification(10200) == null);
        assertNull(shadowOf(notifications).getNotification(10200));
    }

    @Test
    public void pickingASlotsActionStoresItAndShowsIt() {
        // opened from advanced settings with the float button running; the pick is the widget's alone
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        startServiceAndShowWidget();
        ThemeTestHost.bindService(service.get());
        settingsScreen = Robolectric.buildActivity(NotifyWidgetSettingActivity.class,
                new Intent(app, NotifyWidgetSettingActivity.class)).setup();
        // Slot 1's icon view is kept and checked after the pick, to see that the screen redraws
        // it.
        ImageView slotIcon = settingsScreen.get().findViewById(R.id.shortcut_1).findViewById(R.id.icon_img);
        await("the slots", () -> slotIcon.getDrawable() != null);

        settingsScreen.get().findViewById(R.id.shortcut_1).performClick();
        Intent pickerIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPanelSelectActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ActivityController<MainPanelSelectActivity> picker =
                Robolectric.buildActivity(MainPanelSelectActivity.class, pickerIntent).setup();
        // Waits until PanelItemCache has loaded before the picker's list is read; the 300 ms of
        // looper time then lets the list fill from it.
        PanelItemCache.getInstance().awaitLoaded(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewGroup functions = picker.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.soft_list);
        // Measuring and laying out at a fixed 1080 by 1920 size makes the list create its child
        // rows, so getChildAt(0) returns a row to tap.
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 1920);
        View row = functions.getChildAt(0);
        // Each row's tag holds the PanelItemInfo it shows, which gives the id of the action the
        // tap picks.
        PanelItemInfo tapped = (PanelItemInfo) row.getTag();
        row.performClick();
        picker.pause().stop().destroy();

        // Function picks are stored as id_id, in the same form as 20_20 in setUp.
        String key = ActionHelper.formatItemKey(tapped.id, String.valueOf(tapped.id));
        // The pick must differ from slot 1's old 22_22, otherwise the wait below would pass
        // without any change.
        assertNotEquals("22_22", key);
        await("the pick to be stored", () -> key.equals(ServicePrefs.InstanceHolder.INSTANCE.getNotifyWidgetActions().get(1)));
        // Only slot 1 changes; slots 0 and 2 keep their earlier keys, which shows the pick went to
        // the clicked slot alone.
        assertEquals(Arrays.asList("20_20", key, "17_17"), ServicePrefs.InstanceHolder.INSTANCE.getNotifyWidgetActions().subList(0, 3));
        Drawable icon = ActionHelper.findActionType(tapped.id).getIcon(true);
        // The expected image is the action icon in its selected state. getCurrent returns that
        // state's drawable, which is turned into a bitmap to compare with the slot's icon.
        icon.setState(new int[]{android.R.attr.state_selected});
        assertTrue(((BitmapDrawable) slotIcon.getDrawable()).getBitmap().sameAs(DrawableUtils.drawableToBitmap(icon.getCurrent())));
        // A further second of looper time lets late work run, so any crash it causes is collected
        // before the handler is restored and the list is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(Collections.emptyList(), crashes);
    }
}
