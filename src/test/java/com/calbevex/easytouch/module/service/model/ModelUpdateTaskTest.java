/*
 * Tests how ServiceModel loads, edits and reloads the floating panels. Each startModel clears the
 * singleton, posts a fresh ModelUpdateTask on TaskRunner queue 2 and pumps the main looper until
 * the model's initLatch reaches zero. Edits made through addItem and removeItem are checked again
 * after a second startModel, which must rebuild them from storage. The nested Contacts provider
 * serves one fixed contact for the contacts-box tests; its static name and numbers are set by each
 * test before use. freshSettings points the settings singleton and LauncherModel at the current
 * test's application.
 */
package com.calbevex.easytouch.module.service.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseArray;

import com.calbevex.easytouch.base.baseclass.PreferenceStore;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTaskTest {

    /**
     * Robolectric gives each test a new Application, so static state that holds an application
     * must be pointed at the new one before anything is loaded.
     */
    @Before
    public void freshSettings() {
        // The settings singleton keeps the preferences of an earlier test's application.
        ReflectionHelpers.setField(PreferenceStore.class, ServicePrefs.InstanceHolder.INSTANCE, "prefs",
                RuntimeEnvironment.getApplication().getSharedPreferences("et_service_pref", Context.MODE_PRIVATE));
        // LauncherModel's static context also outlives a test. It is replaced so that item reads
        // and writes go through this test's application.
        LauncherModel.appContext = RuntimeEnvironment.getApplication();
    }

    /** Loads a fresh model the way the service start does: the update task on queue 2. */
    private static ServiceModel startModel() throws InterruptedException {
        synchronized (ServiceModel.class) {
            // Dropping the singleton makes getInstance build a new model. A second startModel in
            // the same test therefore shows only what was stored, not what was kept in memory.
            ServiceModel.instance = null;
        }
        ServiceModel model = ServiceModel.getInstance();
        // The latch is set before the task is posted, so the task finds it in place. A count of 1
        // means one countDown marks the load as done.
        model.initLatch = new CountDownLatch(1);
        model.pendingTask = new ModelUpdateTask(model);
        TaskRunner.postOn(2, model.pendingTask);
        // the first launch asks for permissions on the main thread while queue 2 waits
        for (int i = 0; i < 1000 && model.initLatch.getCount() > 0; i++) {
            // The loop gives the main looper up to 1000 rounds with a 10 ms sleep each, about 10 s
            // in all, to run the permission step the load waits for.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, model.initLatch.getCount());
        // The premium flag is expected to be set once loading is done, so each test starts from
        // the same state.
        assertTrue(model.premium.get());
        return model;
    }

    /** First launch lays out and stores the default panels; edits survive a restart. */
    @Test
    public void defaultPanelsAreStoredAndEditsSurviveRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);

        ServiceModel model = startModel();
        SparseArray<PanelItem> first = model.panels.get(PanelSlot.PANEL_FIRST);
        // The first default panel holds one item per entry in defaultPanelActions, and the theme
        // action sits in cell 0.
        assertEquals(ActionHelper.defaultPanelActions.length, first.size());
        assertEquals(ActionHelper.ActionType.ACTION_THEME.id, first.get(0).actionType);
        // Cell 3 of the default layout is a setting box, and its child in cell 4 leads back to the
        // main panel.
        PanelItem settingBox = first.get(3);
        assertEquals(ItemType.ITEM_TYPE_SETTING_BOX, settingBox.itemType);
        assertEquals(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.id, settingBox.children.get(4).actionType);
        // The box's child count is kept here so the reloaded box can be compared against it after
        // one child is removed.
        int boxChildren = settingBox.children.size();

        // Cell 0 is emptied first and then filled with a flashlight item. The reload must show the
        // new item, not the default one.
        model.removeItem(first.get(0));
        model.addItem(ItemType.ITEM_TYPE_FUNC, PanelSlot.PANEL_FIRST, -1, 0,
                String.valueOf(ActionHelper.ActionType.ACTION_FLASHLIGHT.id));
        model.removeItem(settingBox.children.get(0));

        ServiceModel restarted = startModel();
        SparseArray<PanelItem> reloaded = restarted.panels.get(PanelSlot.PANEL_FIRST);
        assertEquals(ActionHelper.ActionType.ACTION_FLASHLIGHT.id, reloaded.get(0).actionType);
        PanelItem box = reloaded.get(3);
        assertEquals(boxChildren - 1, box.children.size());
        // Setting-box children are keyed by cell. After the restart, cell 0 stays empty and the
        // back item is still at cell 4, rather than the children being renumbered.
        assertNull(box.children.get(0));
        assertEquals(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.id, box.children.get(4).actionType);
    }

    /** Emptying a panel drops it and moves the next panel to the front, also after a restart. */
    @Test
    public void emptiedPanelLeavesThePanelOrder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        ServiceModel model = startModel();
        // getPanelById maps a place in the panel order to a slot, so position 0 starts as the
        // first slot.
        assertEquals(PanelSlot.PANEL_FIRST, model.getPanelById(0));
        SparseArray<PanelItem> first = model.panels.get(PanelSlot.PANEL_FIRST);
        // This loop relies on removeItem taking the item out of this same SparseArray; otherwise
        // size never drops and the loop never ends.
        while (first.size() > 0) {
            model.removeItem(first.valueAt(0));
        }
        assertEquals(PanelSlot.PANEL_SECOND, model.getPanelById(0));

        ServiceModel restarted = startModel();
        // After the restart no panel exists under the first slot, so the order must still begin
        // with the second slot.
        assertNull(restarted.panels.get(PanelSlot.PANEL_FIRST));
        assertEquals(PanelSlot.PANEL_SECOND, restarted.getPanelById(0));
    }

    /** Items restored from an older version come without a panel order; loading gives them one. */
    @Test
    public void restoredItemsGetAPanelOrder() throws Exception {
        // The first-launch state is cleared before the row is written, and loading then starts
        // from the stored items alone.
        ServicePrefs.InstanceHolder.INSTANCE.clearFirstLauncher();
        // The row is built by hand with id 1, the second slot and cell (2, 0). It is inserted
        // without any panel-order record, the way an older backup would arrive.
        PanelItem home = LauncherModel.createItem(ItemType.ITEM_TYPE_FUNC,
                String.valueOf(ActionHelper.ActionType.ACTION_HOME_KEY.id));
        home.id = 1;
        home.panel = PanelSlot.PANEL_SECOND;
        home.cellX = 2;
        home.cellY = 0;
        LauncherModel.insertItem(home);

        ServiceModel model = startModel();
        assertEquals(PanelSlot.PANEL_SECOND, model.getPanelById(0));
        // The item loaded back into cell 2 of the second slot shows that it was placed, and the
        // order entry at position 0 shows the panel got one.
        assertEquals(ActionHelper.ActionType.ACTION_HOME_KEY.id, model.panels.get(PanelSlot.PANEL_SECOND).get(2).actionType);
    }

    /** The device's contacts: one contact (id 5) with two numbers and an address. */
    public static final class Contacts extends ContentProvider {
        /**
         * These fields are static so a test can change the contact's data between loads. Tests
         * reset them first, because an earlier test may have changed them.
         */
        static String name = "Ann";
        static String[] numbers = {"555-1", "555-2"};

        @Override public boolean onCreate() { return true; }
        /**
         * Queries are told apart by the first path segment. A contacts query with one segment
         * returns contact 5 with photo id 0; raw_contacts returns version 3; data returns phone
         * numbers or an email address.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String table = uri.getPathSegments().get(0);
            MatrixCursor cursor;
            if ("contacts".equals(table) && uri.getPathSegments().size() == 1) {
                cursor = new MatrixCursor(new String[]{"_id", "photo_id", "display_name"});
                cursor.addRow(new Object[]{5, 0, name});
            } else if ("raw_contacts".equals(table)) {
                cursor = new MatrixCursor(new String[]{"version"});
                cursor.addRow(new Object[]{3});
            } else if ("data".equals(table)) {
                cursor = new MatrixCursor(new String[]{"data1"});
                // The second selection argument picks the rows. A value ending in phone_v2 gets
                // one row per number, and any other value gets the single email address.
                if (args[1].endsWith("phone_v2")) {
                    for (String number : numbers) {
                        cursor.addRow(new Object[]{number});
                    }
                } else {
                    cursor.addRow(new Object[]{"ann@example.com"});
                }
            } else {
                // Any other table returns null, so queries the box does not use get no rows at
                // all.
                return null;
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A contacts box offers call, message and email; a removed entry stays removed after a restart. */
    @Test
    public void contactsBoxEntriesAreKept() throws Exception {
        Contacts.name = "Ann";
        Contacts.numbers = new String[]{"555-1", "555-2"};
        // The provider is registered under the contacts authority, so the model's contact lookups
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ServicePrefs.InstanceHolder.INSTANCE.clearFirstLauncher();
        ServiceModel model = startModel();

        // The value "5" is the contact id the provider answers for. The new box is placed in cell
        // 0 of the first slot.
        model.addItem(ItemType.ITEM_TYPE_CONTACTS_BOX, PanelSlot.PANEL_FIRST, -1, 0, "5");
        PanelItem box = model.panels.get(PanelSlot.PANEL_FIRST).get(0);
        assertEquals("Ann", box.title);
        // Each entry's action reads id#kind#values#mimetype, with several values joined by a bar.
        // Numbers 555-1 and 555-2 give "5#phone#555-1|555-2#vnd.android.cursor.item/phone_v2".
        assertEquals("5#phone#555-1|555-2#vnd.android.cursor.item/phone_v2", box.children.get(0).action);
        assertEquals("5#sms#555-1|555-2#vnd.android.cursor.item/phone_v2", box.children.get(1).action);
        assertEquals("5#email#ann@example.com#vnd.android.cursor.item/email_v2", box.children.get(2).action);
        model.removeItem(box.children.get(1));

        // Unlike the setting box, the reloaded contacts box closes the gap: email moves from child
        // 2 to child 1, while the back item stays at child 4.
        PanelItem reloaded = startModel().panels.get(PanelSlot.PANEL_FIRST).get(0);
        assertEquals(ItemType.ITEM_TYPE_CONTACTS_BOX, reloaded.itemType);
        assertEquals("5#phone#555-1|555-2#vnd.android.cursor.item/phone_v2", reloaded.children.get(0).action);
        assertEquals("5#email#ann@example.com#vnd.android.cursor.item/email_v2", reloaded.children.get(1).action);
        assertEquals(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.id, reloaded.children.get(4).actionType);
    }

    /** A changed contact updates its box: the new name and the new numbers in its kept entries. */
    @Test
    public void changedContactUpdatesItsBox() throws Exception {
        Contacts.name = "Ann";
        Contacts.numbers = new String[]{"555-1"};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ServicePrefs.InstanceHolder.INSTANCE.clearFirstLauncher();
        ServiceModel model = startModel();
        model.addItem(ItemType.ITEM_TYPE_CONTACTS_BOX, PanelSlot.PANEL_FIRST, -1, 0, "5");
        PanelItem box = model.panels.get(PanelSlot.PANEL_FIRST).get(0);

        // The provider's data changes after the box is built, so only the update task can bring in
        // the new name and number.
        Contacts.name = "Ann Lee";
        Contacts.numbers = new String[]{"555-9"};
        // as the presenter's contact check does for a box whose contact version changed
        TaskRunner.execute(1, new ContactBoxTask(model, LauncherModel.createItem(ItemType.ITEM_TYPE_CONTACTS_BOX, "5"),
                box, new String[]{"555-9"}, new String[]{"ann@example.com"}, 5));
        // The loop waits until cell 0 holds a different object than the old box, which shows the
        // task has swapped in a rebuilt item. It runs at most 1000 rounds.
        for (int i = 0; i < 1000 && model.panels.get(PanelSlot.PANEL_FIRST).get(0) == box; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Ann Lee", model.panels.get(PanelSlot.PANEL_FIRST).get(0).title);

        PanelItem reloaded = startModel().panels.get(PanelSlot.PANEL_FIRST).get(0);
        // Both kept entries carry the new number 555-9 after a restart, so the update was stored
        // and not only shown.
        assertEquals("5#phone#555-9#vnd.android.cursor.item/phone_v2", reloaded.children.get(0).action);
        assertEquals("5#sms#555-9#vnd.android.cursor.item/phone_v2", reloaded.children.get(1).action);
    }
}
