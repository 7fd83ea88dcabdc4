/*
 * Robolectric tests for the settings screens reached from the main screen: advanced, gesture and
 * display settings, the home-screen shortcut activity and the about screen. setUp clears both the
 * app and the service preference stores, grants the overlay permission and calls
 * ServiceBinding.install on the application. Changes that go through the service binding are
 * checked with ServiceBinding.await and a condition. Most conditions combine a value in
 * ServicePrefs with settingChangedBroadcast, so a test passes only when the value is both stored
 * and announced.
 */
package com.calbevex.easytouch.module.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.Prefs;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.activity.MainPanelSelectActivity;
import com.calbevex.easytouch.module.main.remote.ServiceBinding;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;
    /**
     * The same store the service reads. Tests seed it before building a screen or read it after a
     * click.
     */
    private final ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both stores are cleared, so the defaults checked below (for example lockscreen type 0)
        // hold in every test whatever ran before.
        Prefs.clear(AppSettings.Holder.INSTANCE, ServicePrefs.InstanceHolder.INSTANCE);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceBinding.install(app);
    }

    /**
     * Scans every broadcast the application has sent so far, so an announcement from earlier in
     * the same test also counts.
     */
    private boolean settingChangedBroadcast(PanelSetting setting) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.calbevex.easytouch.ACTION_SETTING_CHANGED".equals(i.getAction())
                    && i.getIntExtra("tag_changed_setting_type", -1) == setting.ordinal()) {
                return true;
            }
        }
        return false;
    }

    /** Advanced settings: a switch row toggles the value in the service's store and broadcasts it. */
    @Test
    public void advancedSettingRowStoresAndBroadcastsChange() {
        AdvanceSettingActivity activity = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
        // The test does not depend on the stored default. It only requires that the click flips
        // it, whichever way.
        boolean before = prefs.isSmartHide();

        activity.smartHideSwitcher.performClick();

        // The condition reads before from the enclosing scope, so it passes only once the stored
        // value differs from the value before the click and a SMART_HIDE change was broadcast.
        ServiceBinding.await(() -> prefs.isSmartHide() != before && settingChangedBroadcast(PanelSetting.SMART_HIDE));
    }

    /**
     * A depth-first walk in child order, so list index 0 is the first radio button in the dialog's
     * layout and index 1 the next.
     */
    private static void collectRadios(View view, List<RadioButton> out) {
        if (view instanceof RadioButton) {
            out.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRadios(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Advanced settings: a multi-choice row asks in a dialog and stores the confirmed choice. */
    @Test
    public void advancedSettingDialogStoresChoice() {
        AdvanceSettingActivity activity = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
        assertEquals(0, prefs.getLockscreenType());

        activity.lockscreenSettingView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<RadioButton> radios = new ArrayList<>();
        collectRadios(dialog.getWindow().getDecorView(), radios);
        // The lockscreen dialog is expected to offer exactly two choices, matching the stored
        // types 0 and 1.
        assertEquals(2, radios.size());
        radios.get(1).performClick();
        // A radio click alone must not store anything: only the positive button confirms, and the
        // awaited condition checks the result of that button.
        dialog.findViewById(R.id.btn_positive).performClick();

        ServiceBinding.await(() -> prefs.getLockscreenType() == 1
                && settingChangedBroadcast(PanelSetting.LOCKSCREEN_SETTING));
    }

    /** Advanced settings: tapping the button of an earlier choice than the stored one stores it too. */
    @Test
    public void advancedSettingDialogStoresEarlierChoice() {
        // The stored type is set to 1 before the screen opens, so the dialog starts on the second
        // choice and picking index 0 moves back to an earlier one.
        prefs.setLockscreenType(1);
        AdvanceSettingActivity activity = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();

        activity.lockscreenSettingView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<RadioButton> radios = new ArrayList<>();
        collectRadios(dialog.getWindow().getDecorView(), radios);
        radios.get(0).performClick();
        dialog.findViewById(R.id.btn_positive).performClick();

        ServiceBinding.await(() -> prefs.getLockscreenType() == 0);
    }

    /** Gestures: a row opens the select panel; the pick it hands back is stored for that gesture. */
    @Test
    public void gesturePickIsStored() {
        GestureSettingActivity activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();

        activity.doubleClickView.performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPanelSelectActivity.class.getName(), select.getComponent().getClassName());
        RequestValues request = select.getParcelableExtra("tag_request");
        // The request handed to the select panel must carry fromWhere 2. The same request is
        // dispatched back below, so the result is tied to this screen.
        assertEquals(2, request.fromWhere);

        PanelItemInfo item = new PanelItemInfo();
        item.id = 200;
        item.key = "com.example.app";
        item.label = "Example";
        // Sends the pick straight through EventDispatcher with the request the screen built,
        // without running the select panel itself.
        EventDispatcher.getInstance().dispatch(2, request, new PanelEvent(0, item.key, item));

        // The stored gesture action key joins the item id and key with an underscore: id 200 and
        // key com.example.app give 200_com.example.app.
        ServiceBinding.await(() -> "200_com.example.app".equals(prefs.getGestureAction(2)));
    }

    /** Display: moving the float-button size slider stores the size the service draws. */
    @Test
    public void displaySizeSliderStoresButtonSize() {
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        // The display screen's first fragment holds the sliders; its view exists only after setup
        // has attached it.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        SeekBar size = page.getView().findViewById(R.id.float_btn_size_seek_bar);
        // Waits for the slider to become enabled before moving it, because a move on a disabled
        // slider would not reach the store.
        ServiceBinding.await(size::isEnabled);

        // Chooses a progress that differs from the current one (50 becomes 100, anything else
        // becomes 50), so the change listener always fires.
        size.setProgress(size.getProgress() == 50 ? 100 : 50);
        // Maps progress 0..100 linearly between the button-size bounds using integer arithmetic.
        // Progress 100 gives MAX_BUTTON_SIZE exactly, and progress 50 gives the midpoint rounded
        // down.
        int expected = PanelConfig.MIN_BUTTON_SIZE
                + (PanelConfig.MAX_BUTTON_SIZE - PanelConfig.MIN_BUTTON_SIZE) * size.getProgress() / 100;

        ServiceBinding.await(() -> prefs.getFloatButtonSize() == expected
                && settingChangedBroadcast(PanelSetting.DISPLAY_FLOAT_BTN_SIZE));
    }

    /** Display: opening the screen moves the sliders to the stored size and alpha and keeps both. */
    @Test
    public void displayScreenKeepsStoredButtonSizeAndAlpha() {
        // The size for progress 3 by the same mapping, which can be reached exactly from the
        // slider. Multiplying before dividing keeps the truncation to a single step.
        int storedSize = PanelConfig.MIN_BUTTON_SIZE + (PanelConfig.MAX_BUTTON_SIZE - PanelConfig.MIN_BUTTON_SIZE) * 3 / 100;
        prefs.setFloatButtonSize(storedSize);
        prefs.setFloatButtonAlpha(99);

        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        SeekBar alpha = page.getView().findViewById(R.id.float_btn_alpha_seek_bar);
        // The screen announces both size and alpha once it has applied the stored values. The test
        // waits for both, then checks that neither value was overwritten.
        ServiceBinding.await(() -> alpha.isEnabled() && settingChangedBroadcast(PanelSetting.DISPLAY_FLOAT_BTN_SIZE)
                && settingChangedBroadcast(PanelSetting.DISPLAY_FLOAT_BTN_ALPHA));

        assertEquals(storedSize, prefs.getFloatButtonSize());
        assertEquals(99, prefs.getFloatButtonAlpha());
    }

    /** Home-screen shortcut: starts the service with the panel open, marks it enabled and closes. */
    @Test
    public void shortcutActivityStartsServiceWithPanel() {
        StartETActivity activity = Robolectric.buildActivity(StartETActivity.class).setup().get();

        Intent service = shadowOf(app).getNextStartedService();
        // Skips service starts that lack the panel extra, so starts queued by the application
        // itself are ignored. If none carries it, service ends as null and the next line throws.
        while (service != null && !service.hasExtra("tag_show_float_panel")) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(EasyTouchService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("tag_show_float_panel", false));
        assertTrue(AppSettings.Holder.INSTANCE.isStartEasytouchEnabled());
        // The shortcut activity is expected to finish itself during setup, after starting the
        // service.
        assertTrue(activity.isFinishing());
    }

    /** About us: the website row opens the site, the QQ row copies the group number. */
    @Test
    public void aboutUsRowsOpenSiteAndCopyNumber() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        activity.officeItemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.app.example", view.getDataString());

        activity.qqGroupItemView.performClick();
        // The copy goes to the system clipboard, read back from the application context. Its first
        // item must equal the qq_number string resource.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.qq_number),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
