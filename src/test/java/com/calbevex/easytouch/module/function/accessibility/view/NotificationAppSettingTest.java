/*
 * Taps the guide dialog's negative button and expects it to start the app choice activity, which
 * is then built from the same intent. The test waits through ServiceBinding until the prefs show
 * that apps were set, then taps the switch and waits until receiving is enabled. Prefs are cleared
 * and receiving is set off first, so the switch starts unchecked and each wait can pass only
 * through writes made during the test. ServiceBinding.install runs before anything binds to the
 * service.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.main.remote.ServiceBinding;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The guide dialog shown once notification access is on: "change apps" opens the screen that
 * chooses the apps. On first use it takes the preset apps; its switch turns receiving on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAppSettingTest {

    @Test
    public void guideOpensAppChoiceWhoseSwitchTurnsReceivingOn() {
        Application app = RuntimeEnvironment.getApplication();
        final ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        Prefs.clear(prefs);
        prefs.setReceiveNotificationedEnable(false);
        ServiceBinding.install(app);

        CustomAlertDialog dialog = GuideNotificationSettingDialog.createDialog(app, GuideNotificationSettingDialog.TYPE_RESPONSE);
        dialog.show();
        dialog.findViewById(R.id.btn_negative).performClick();
        ShadowLooper.idleMainLooper();
        // Idling the looper lets the click's posted work run before the started intent is read.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationAppSettingActivity.class.getName(), open.getComponent().getClassName());

        NotificationAppSettingActivity activity = Robolectric.buildActivity(NotificationAppSettingActivity.class, open).setup().get();
        // This write goes through the bound service, so await keeps idling the main looper until
        // the flag reads true or gives up with an error.
        ServiceBinding.await(prefs::hasSetNotificationApps);
        LinearItemView switcher = activity.findViewById(R.id.setting_switcher);
        // The item's custom view is its switch; the cast fails if it is not a CompoundButton.
        final CompoundButton button = (CompoundButton) switcher.getCustomView();
        assertFalse(button.isChecked());

        button.performClick();
        // No assert follows; await throws if receiving never turns on.
        ServiceBinding.await(prefs::isReceiveNotificationedEnable);
    }
}
