/*
 * The first test builds the main screen with its startup marks set and overlay permission granted,
 * calls onRateUs and taps the latest dialog's positive button. It waits through ServiceBinding
 * until the show-rate flag turns false, then reads the store intent the activity started. The
 * second test builds the dialog directly with a counting callback, taps the negative button, and
 * checks that the callback ran once and that a SENDTO intent to the feedback address was started.
 */
package com.calbevex.easytouch.module.function.ratedialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import com.calbevex.easytouch.R;
import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.main.remote.ServiceBinding;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The rate dialog from the main screen's rate entry: rating opens the store page and the answer
 * clears the "show rate" flag; feedback opens a mail.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void rateFromMainScreenOpensStoreAndClearsShowRateFlag() {
        Application app = RuntimeEnvironment.getApplication();
        final ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;
        // Both pref groups are cleared so values left by earlier tests do not change the main
        // screen's state.
        Prefs.clear(prefs, AppSettings.Holder.INSTANCE);
        AppSettings.Holder.INSTANCE.markShortcutDesShown();
        AppSettings.Holder.INSTANCE.markMainSettingLaunched();
        ShadowSettings.setCanDrawOverlays(true);
        // The flag starts true, so the await below can pass only after the answer clears it.
        prefs.setRateDialogShown(true);
        // The binder is installed before the activity is built, so any bind it makes gets the real
        // service binder.
        ServiceBinding.install(app);
        ClientMainActivity activity = Robolectric.buildActivity(ClientMainActivity.class).setup().get();

        // The rate entry's click handler is called directly, with no view.
        activity.onRateUs(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        // The flag is cleared through the bound service, so the looper is idled until it reads
        // false.
        ServiceBinding.await(() -> !prefs.isRateDialogShown());

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void feedbackOpensMail() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] answers = {0};
        // The one-element array lets the lambda count answers, since it cannot assign a local int.
        CustomAlertDialog dialog = RateDialog.create(app, () -> answers[0]++);
        dialog.show();
        dialog.findViewById(R.id.btn_negative).performClick();
        ShadowLooper.idleMainLooper();

        // Feedback also counts as one answer.
        assertEquals(1, answers[0]);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + RateDialog.FEEDBACK_ADDRESS, mail.getDataString());
    }
}
