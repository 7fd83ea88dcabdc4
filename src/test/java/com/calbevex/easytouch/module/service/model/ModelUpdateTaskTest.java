package com.calbevex.easytouch.module.service.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTaskTest {

    @Before
    public void freshSettings() {
        // The settings singleton keeps the preferences of an earlier test's application.
        ReflectionHelpers.setField(PreferenceStore.class, ServicePrefs.InstanceHolder.INSTANCE, "prefs",
                RuntimeEnvironment.getApplication().getSharedPreferences("et_service_pref", Context.MODE_PRIVATE));
        LauncherModel.appContext = RuntimeEnvironment.getApplication();
    }

    /** Loads a fresh model the way the service start does: the update task on queue 2. */
    private static ServiceModel startModel() throws InterruptedException {
        synchronized (ServiceModel.class) {
            ServiceModel.instance = null;
        }
        ServiceModel model = ServiceModel.getInstance();
        model.initLatch = new CountDownLatch(1);
        model.pendingTask = new ModelUpdateTask(model);
        TaskRunner.postOn(2, model.pendingTask);
        // the first launch asks for permissions on the main thread while queue 2 waits
        for (int i = 0; i < 1000 && model.initLatch.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, model.initLatch.getCount());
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
        assertEquals(ActionHelper.defaultPanelActions.length, first.size());
        assertEquals(ActionHelper.ActionType.ACTION_THEME.id, first.get(0).actionType);
        PanelItem settingBox = first.get(3);
        assertEquals(ItemType.ITEM_TYPE_SETTING_BOX, settingBox.itemType);
        assertEquals(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.id, settingBox.children.get(4).actionType);
        int boxChildren = settingBox.children.size();

        model.removeItem(first.get(0));
        model.addItem(ItemType.ITEM_TYPE_FUNC, PanelSlot.PANEL_FIRST, -1, 0,
                String.valueOf(ActionHelper.ActionType.ACTION_FLASHLIGHT.id));
        model.removeItem(settingBox.children.get(0));

        ServiceModel restarted = startModel();
        SparseArray<PanelItem> reloaded = restarted.panels.get(PanelSlot.PANEL_FIRST);
        assertEquals(ActionHelper.ActionType.ACTION_FLASHLIGHT.id, reloaded.get(0).actionType);
        PanelItem box = reloaded.get(3);
        assertEquals(boxChildren - 1, box.children.size());
        assertNull(box.children.get(0));
        assertEquals(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.id, box.children.get(4).actionType);
    }

    /** Items restored from an older version come without a panel order; loading gives them one. */
    @Test
    public void restoredItemsGetAPanelOrder() throws Exception {
        ServicePrefs.InstanceHolder.INSTANCE.clearFirstLauncher();
        PanelItem home = LauncherModel.createItem(ItemType.ITEM_TYPE_FUNC,
                String.valueOf(ActionHelper.ActionType.ACTION_HOME_KEY.id));
        home.id = 1;
        home.panel = PanelSlot.PANEL_SECOND;
        home.cellX = 2;
        home.cellY = 0;
        LauncherModel.insertItem(home);

        ServiceModel model = startModel();
        assertEquals(PanelSlot.PANEL_SECOND, model.getPanelById(0));
        assertEquals(ActionHelper.ActionType.ACTION_HOME_KEY.id, model.panels.get(PanelSlot.PANEL_SECOND).get(2).actionType);
    }
}
