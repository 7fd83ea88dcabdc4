package com.calbevex.easytouch.module.service.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.PreferenceStore;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.LauncherModel;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Panel items tapped with the running service as their panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {
    private Application app;
    private ServiceController<EasyTouchService> controller;

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The settings singleton keeps the preferences of an earlier test's application.
        ReflectionHelpers.setField(PreferenceStore.class, ServicePrefs.InstanceHolder.INSTANCE, "prefs",
                app.getSharedPreferences("et_service_pref", Context.MODE_PRIVATE));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        synchronized (ServiceModel.class) {
            ServiceModel.instance = null;
        }
        controller = Robolectric.buildService(EasyTouchService.class).create().startCommand(0, 1);
        // up once the model is loaded and the presenter has shown the panel data
        waitFor(() -> ServiceModel.getInstance().premium.get() && (Boolean) ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(controller.get(), "presenter"), "isShowing"));
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    private static PanelItem item(ActionType type) {
        return LauncherModel.createItem(ItemTypeUtils.ItemType.ITEM_TYPE_FUNC, String.valueOf(type.id));
    }

    /** Launch items start their app: messages opens the default messaging app. */
    @Test
    public void smsItemOpensTheMessagingApp() {
        assertTrue(item(ActionType.ACTION_SMS).handler.executeFrom(null, "Mainpanel"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
    }

    /** Toggle items write the system setting and broadcast the new state. */
    @Test
    public void autoSyncItemFlipsMasterSync() {
        ContentResolver.setMasterSyncAutomatically(false);
        PanelItem sync = item(ActionType.ACTION_AUTO_SYNC);
        assertTrue(sync.handler.executeFrom(null, "Mainpanel"));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(SwitchStatus.SWITCH_STATUS_ON, sync.handler.getStatus());
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.calbevex.easytouch.ACTION_AUTO_SYNC_CHANGED", sent.getAction());
        assertTrue(sent.getBooleanExtra("tag_auto_sync", false));
    }

    /** Key items: home goes to the launcher. */
    @Test
    public void homeItemStartsTheLauncher() throws Exception {
        item(ActionType.ACTION_HOME_KEY).handler.executeFrom(null, "Mainpanel");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started.getCategories());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Tool items open the device's own app when no default app is saved: the calculator. */
    @Test
    public void calculatorItemOpensTheCalculator() {
        item(ActionType.ACTION_CALCULATOR).handler.executeFrom(null, "Mainpanel");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }
}
