/*
 * Taps panel items on a live service and checks what each tap does. ServiceTestSupport starts the
 * service before each test and stops it after. Most tests place an action item, click its icon,
 * idle the looper, and then read the started intent, the last broadcast, a toast, a system setting
 * or a dialog through Robolectric shadows. installApps rebuilds the app-list singletons around a
 * given set of launcher activities. pick, entry and findView build picks and find the views a test
 * taps.
 */
package com.calbevex.easytouch.module.service.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManagerTest;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;
import com.calbevex.easytouch.module.common.view.common.CustomRadioGroup;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.compat.sdk.AppListCompat;
import com.calbevex.easytouch.module.compat.sdk.AppSourceProvider;
import com.calbevex.easytouch.module.search.view.SearchWebViewActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.ModelUpdateTaskTest;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.PanelItemView;
import com.calbevex.easytouch.module.service.view.ServiceTestSupport;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Panel items put on the running service's panel and tapped there. */
@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {
    /**
     * Set again before each test, because Robolectric gives every test a new Application.
     */
    private Application app;

    /**
     * The condition is polled up to 1000 times. Each round advances the main looper by 10 ms and
     * sleeps 5 ms, and the final assertion turns a timeout into a failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        ServiceTestSupport.start();
        // Activities started while the service starts are cleared, so the next started activity a
        // test reads comes from its own tap.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    /** Puts the item on the panel in edit mode and taps it. */
    private static PanelItemView tap(ActionType type) {
        // The item is built from the action type's numeric id. After the click, 300 ms of idling
        // lets the click's work run before the caller checks its results.
        PanelItemView view = ServiceTestSupport.placeOnPanel(0, String.valueOf(type.id));
        view.getIconView().performClick();
        ServiceTestSupport.idle(300);
        return view;
    }

    /** Launch items start their app: messages opens the default messaging app. */
    @Test
    public void smsItemOpensTheMessagingApp() {
        tap(ActionType.ACTION_SMS);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The launch intent carries the messaging category on its selector, not on the intent
        // itself, so the check reads the selector.
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
    }

    /** Toggle items write the system setting and broadcast the new state. */
    @Test
    public void autoSyncItemFlipsMasterSync() {
        // Master sync is switched off first, so the tap must turn it on for the assertions to
        // pass.
        ContentResolver.setMasterSyncAutomatically(false);
        PanelItem sync = tap(ActionType.ACTION_AUTO_SYNC).getItemInfo();
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(SwitchStatus.SWITCH_STATUS_ON, sync.handler.getStatus());
        // Only the most recent broadcast is read, because it should be the state change caused by
        // this tap.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.calbevex.easytouch.ACTION_AUTO_SYNC_CHANGED", sent.getAction());
        assertTrue(sent.getBooleanExtra("tag_auto_sync", false));
    }

    /** Key items: home goes to the launcher. */
    @Test
    public void homeItemStartsTheLauncher() throws Exception {
        tap(ActionType.ACTION_HOME_KEY);
        // The launcher start is waited for, because it may happen after the fixed idle time inside
        // tap.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started.getCategories());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The app switch with no other app running says so. */
    @Test
    public void switchAppItemWithNoOtherAppSaysSo() {
        tap(ActionType.ACTION_SWITCH_APP);
        assertEquals(app.getString(R.string.toast_no_switch_app), ShadowToast.getTextOfLatestToast());
    }

    /** Key items with root and no accessibility service: back goes to the device's input command through su. */
    @Test
    public void backItemSendsTheKeyThroughRoot() throws Exception {
        // KEY_EVENT_LOG names the file where the test environment's input command logs what it
        // receives. Deleting it first keeps an earlier run's lines from passing this test.
        Path keys = Paths.get(System.getenv("KEY_EVENT_LOG"));
        Files.deleteIfExists(keys);
        tap(ActionType.ACTION_BACK_KEY);
        waitFor(() -> Files.exists(keys) && Files.readAllLines(keys).contains("input keyevent 4"));
    }

    /** Tool items open the device's own app when no default app is saved: the calculator. */
    @Test
    public void calculatorItemOpensTheCalculator() {
        tap(ActionType.ACTION_CALCULATOR);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    /** App items launch their app. */
    @Test
    public void appItemLaunchesItsApp() throws Exception {
        // The mail app is registered before the item is placed, so the app list can find its
        // launcher activity.
        installApps("com.example.mail");
        ServiceTestSupport.placeOnPanel(1, "com.example.mail").getIconView().performClick();
        ServiceTestSupport.idle(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The started intent names the registered Main activity and carries the launcher category.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** An app, a contact and a shortcut picked in edit mode become items of their kind that a restart keeps. */
    @Test
    public void appContactAndShortcutPicksStayAfterRestart() throws Exception {
        installApps("com.example.mail");
        // The same fixed contact provider as in ModelUpdateTaskTest, so pick key "5" resolves to
        // contact 5.
        Robolectric.setupContentProvider(ModelUpdateTaskTest.Contacts.class, ContactsContract.AUTHORITY);
        // The empty runnable means the app and contact picks need no extra step from the host.
        assertNotNull(ServiceTestSupport.placeOnPanel(0, pick(1, "com.example.mail"), () -> { }));
        assertNotNull(ServiceTestSupport.placeOnPanel(1, pick(2, "5"), () -> { }));
        PanelItemInfo shortcut = pick(3, "com.example.mail/com.example.mail.Compose");
        // The shortcut pick carries the package and activity that the blank screen will ask for
        // its shortcut.
        shortcut.id = 201;
        shortcut.packageName = "com.example.mail";
        shortcut.extra = "com.example.mail.Compose";
        // the host runs the blank screen, which asks the app for its shortcut; the app answers
        assertNotNull(ServiceTestSupport.placeOnPanel(2, shortcut, () -> {
            // The blank screen is built from the intent the service started. Its
            // activity-for-result request gets RESULT_OK with the shortcut's intent, name and
            // icon, just as the app would answer.
            Activity blank = Robolectric.buildActivity(BlankActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            Intent result = new Intent();
            result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:ann@example.com")));
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mail Ann");
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
            shadowOf(blank).receiveResult(shadowOf(blank).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        }));

        // A stop and start of the service reloads the panels, so the checks below read stored
        // items. Cells 0, 1 and 2 match the places the picks were given.
        ServiceTestSupport.stop();
        ServiceTestSupport.start();
        // This local app shadows the field of the same name inside this test.
        PanelItem app = ServiceModel.getInstance().getItem(PanelSlot.PANEL_FIRST, -1, 0);
        assertEquals(ItemType.ITEM_TYPE_APP, app.itemType);
        assertEquals("com.example.mail", app.action);
        assertEquals(ItemType.ITEM_TYPE_CONTACTS_BOX, ServiceModel.getInstance().getItem(PanelSlot.PANEL_FIRST, -1, 1).itemType);
        PanelItem mail = ServiceModel.getInstance().getItem(PanelSlot.PANEL_FIRST, -1, 2);
        assertEquals(ItemType.ITEM_TYPE_SHORTCUT, mail.itemType);
        assertEquals("Mail Ann", mail.title);
    }

    private static PanelItemInfo pick(int type, String key) {
        PanelItemInfo picked = new PanelItemInfo();
        picked.type = type;
        picked.key = key;
        return picked;
    }

    /** Contacts box entries: a call with several numbers asks which one, an email with one address starts at once. */
    @Test
    public void contactsBoxEntriesCallAndEmail() {
        Robolectric.setupContentProvider(ModelUpdateTaskTest.Contacts.class, ContactsContract.AUTHORITY);
        // CALL_PHONE is granted so the chosen number can be called directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceTestSupport.placeOnPanel(2, "5").getIconView().performClick();
        // Clicking the box opens its entries. 1000 ms of idling lets them be shown before entry
        // searches for them.
        ServiceTestSupport.idle(1000);
        entry("#phone#").getIconView().performClick();
        ServiceTestSupport.idle(300);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView numbers = findView(chooser.getWindow().getDecorView(), RecyclerView.class);
        // The provider gives two numbers, so the chooser lists two rows, and the second row is
        // 555-2.
        assertEquals(2, numbers.getAdapter().getItemCount());
        numbers.getChildAt(1).performClick();
        ServiceTestSupport.idle(300);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-2", call.getDataString());

        // The box is placed and opened again before its email entry is tapped.
        ServiceTestSupport.placeOnPanel(2, "5").getIconView().performClick();
        ServiceTestSupport.idle(1000);
        // With only one address, the email entry starts the mail intent directly, with no chooser.
        entry("#email#").getIconView().performClick();
        ServiceTestSupport.idle(300);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ann@example.com", mail.getDataString());
    }

    /** Tool items with no default app and no system screen list the matching apps; the pick is saved and started. */
    @Test
    public void clockItemPicksAnAppAndKeepsIt() throws Exception {
        installApps("com.example.clock", "com.other.clock", "com.example.mail");
        for (String pkg : new String[]{"com.example.clock", "com.other.clock"}) {
            // Only the two clock packages get a Main activity. The picker must list those two and
            // leave out the mail app.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        }
        // Activity checking is on while the clock item is tapped, so a start that nothing resolves
        // fails and the item falls back to its app picker.
        shadowOf(app).checkActivities(true);
        tap(ActionType.ACTION_ALARMCLOCK);
        ServiceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Checking is turned off again before the pick, so starting the chosen app is recorded
        // rather than failing.
        shadowOf(app).checkActivities(false);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup radios = findView(picker.getWindow().getDecorView(), CustomRadioGroup.class);
        assertEquals(2, radios.getChildCount());
        ((LinearItemView) radios.getChildAt(1)).getCustomView().performClick();
        picker.findViewById(R.id.btn_positive).performClick();
        ServiceTestSupport.idle(300);
        // The chosen component is saved as the alarm clock default, and that same component is the
        // one started.
        ComponentName chosen = ServicePrefs.InstanceHolder.INSTANCE.getOpenAlarmclockDefaultApp();
        assertNotNull(chosen);
        assertEquals(chosen, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** The app's own screens: theme shop, search, and the main program through the splash screen. */
    @Test
    public void ownScreensOpen() {
        tap(ActionType.ACTION_THEME);
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeShopActivity.class.getName(), theme.getComponent().getClassName());
        // The theme shop is opened with from_where set to 1, and 0 is the default read when the
        // extra is missing.
        assertEquals(1, theme.getIntExtra("from_where", 0));
        tap(ActionType.ACTION_SEARCH);
        assertEquals(SearchWebViewActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(ActionType.ACTION_MAIN_PROGRAM);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Phone items: dial pad, contacts list and call log. */
    @Test
    public void phoneItemsOpenDialContactsAndCallLog() {
        tap(ActionType.ACTION_DIAL);
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        tap(ActionType.ACTION_CONTACTS);
        assertEquals("vnd.android.cursor.dir/contact", shadowOf(app).getNextStartedActivity().getType());
        tap(ActionType.ACTION_CALLS);
        assertEquals("vnd.android.cursor.dir/calls", shadowOf(app).getNextStartedActivity().getType());
    }

    /** Volume: the page opens in the panel, the volume-up item raises the ringer. */
    @Test
    public void volumePageOpensAndVolumeUpRaisesTheRinger() {
        tap(ActionType.ACTION_VOLUME);
        // The volume page is a private field of the panel, read by reflection to check that it is
        // showing.
        View page = ReflectionHelpers.getField(ServiceTestSupport.panel(), "volumnSettingView");
        assertEquals(View.VISIBLE, page.getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts at 2, so one volume-up tap must bring it to 3.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        // Before the volume-up item is tapped, the test clicks the panel itself and idles for 1000
        // ms.
        ServiceTestSupport.panel().performClick();
        ServiceTestSupport.idle(1000);
        tap(ActionType.ACTION_VOLUME_ADD);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /** System toggles: auto rotation is written and the item's icon follows. */
    @Test
    public void rotationItemFlipsTheSettingAndItsIcon() {
        // The write-settings app op is allowed, so the rotation item is permitted to change the
        // system setting.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        PanelItemView rotation = tap(ActionType.ACTION_AUTO_ROTATION);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        // The icon's selected state updates after the setting changes, so the test waits for it
        // rather than checking at once.
        ServiceTestSupport.waitFor(() -> rotation.getIconView().isSelected());
        assertTrue(rotation.getIconView().isSelected());
    }

    /**
     * Returns the first shown item whose action contains the kind, such as "#phone#". Empty cells
     * are skipped, and a missing entry fails with the kind as its message.
     */
    private static PanelItemView entry(String kind) {
        for (PanelItemView view : ServiceTestSupport.shownItems()) {
            if (view != null && view.getItemInfo() != null && view.getItemInfo().action.contains(kind)) return view;
        }
        throw new AssertionError(kind);
    }

    /**
     * A depth-first search that checks a view before its children. It returns the first view of
     * the type, or null when the tree has none.
     */
    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = findView(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The installed launcher apps, loaded afresh by the app list. */
    private static void installApps(String... packages) throws Exception {
        // The static app-list instances are cleared and the AppInfoManager holder is given a new
        // manager. Its shared cache is emptied too, so the next app list is built only from the
        // activities registered below.
        ReflectionHelpers.setStaticField(AppListCompat.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSourceProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName(AppInfoManager.class.getName() + "$SingletonHolder"),
                "INSTANCE", ReflectionHelpers.callConstructor(AppInfoManager.class));
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AppInfoManager.class, "APP_CACHE")).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Each package gets a launcher activity for the current user, so LauncherApps reports
        // exactly these apps.
        for (String pkg : packages) {
            shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                    AppInfoManagerTest.activity(app, pkg, pkg));
        }
    }
}
