/*
 * Robolectric tests of screen locking through the device admin. One test runs the lock-screen
 * function item with the admin active and checks that the keyguard becomes locked. The other
 * checks the manifest's admin receiver and the request the activation screen sends. Before each
 * test the float-button service is started and the test waits for its model to report premium;
 * after each test the service is destroyed.
 */
package com.calbevex.easytouch.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.common.view.common.DeviceAdminAddActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.LauncherModel;
import com.calbevex.easytouch.module.service.model.ServiceModel;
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

/** The lock item of the panel locks through the device admin declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAdminTest {
    private Application app;
    private ServiceController<EasyTouchService> controller;
    /**
     * The admin receiver's component, built from the app's package and the LockScreenAdmin class,
     * used both to activate the admin and to compare against the request's extra.
     */
    private ComponentName admin;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        admin = new ComponentName(app, LockScreenAdmin.class);
        ShadowSettings.setCanDrawOverlays(true);
        // Granted before the service starts, so any checks it makes for these two permissions
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        // Resets the shared model under the class lock, so this test does not see a model left by
        // an earlier test's service.
        synchronized (ServiceModel.class) {
            ServiceModel.instance = null;
        }
        controller = Robolectric.buildService(EasyTouchService.class).create().startCommand(0, 1);
        // Polls up to 1000 times, idling the main looper and sleeping 10 ms each time (roughly ten
        // seconds at most), until the premium flag turns true; setup continues even if it never
        // does.
        for (int i = 0; i < 1000 && !ServiceModel.getInstance().premium.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    @Test
    public void lockItemLocksWithTheActiveAdmin() {
        ServicePrefs.InstanceHolder.INSTANCE.setLockscreenType(0);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Activates the admin before the item runs; the keyguard has to start out unlocked so that
        // the later assertion shows a change.
        shadowOf(dpm).setActiveAdmin(admin);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());

        // Builds a function item from the lock-screen action id, passed as a string, and executes
        // it as if from the main panel.
        LauncherModel.createItem(ItemTypeUtils.ItemType.ITEM_TYPE_FUNC, String.valueOf(ActionType.ACTION_LOCK_SCREEN.id))
                .handler.executeFrom(null, "Mainpanel");

        assertTrue(keyguard.isKeyguardLocked());
    }

    /** The activation screen asks for the admin the manifest declares, with the force-lock policy. */
    @Test
    public void activationAsksForTheDeclaredAdmin() throws Exception {
        // GET_META_DATA loads the receiver's metadata, which DeviceAdminInfo reads to find the
        // policies the admin declares.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receiver.permission);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = receiver;
        assertTrue(new DeviceAdminInfo(app, resolve).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));

        // Only create() runs, so the test checks the request the activity sends while being
        // created.
        DeviceAdminAddActivity activity = Robolectric.buildActivity(DeviceAdminAddActivity.class).create().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }
}
