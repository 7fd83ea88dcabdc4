/*
 * Opens the main panel with the panel-shown broadcast and checks its behaviour. An item tap runs
 * the item's command, and a tap on the blank area hides the panel and shows the button again. A
 * long press on an item adds a menu window whose edit entry turns on edit mode and removes the
 * menu. The brightness page must show manual-mode colours. openPanel and findItem are static so
 * PanelEditTest can reuse them on the same open panel.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.ActionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 3: the main panel opens from the broadcast, an item tap runs its command, a tap outside hides it. */
@RunWith(RobolectricTestRunner.class)
public class MainPanelTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

    /**
     * Starts the service and sends the panel-shown broadcast with its extra set to true; after
     * idle(1000) callers expect the panel visible and the button gone.
     */
    static EasyTouchService openPanel() {
        EasyTouchService service = ServiceTestSupport.start();
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        intent.putExtra("tag_shown_float_panel", true);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(1000);
        return service;
    }

    static PanelItemView findItem(MainPanelView panel, int actionType) {
        // Walks every page of the pager adapter, skipping null entries. It returns the first item
        // on any page whose info has the given action type, or null if none does, so callers must
        // assert on the result before using it.
        for (PanelView page : panel.pagerAdapter.panelViews) {
            if (page == null) continue;
            for (PanelItemView item : page.itemViews) {
                if (item.getItemInfo() != null && item.getItemInfo().actionType == actionType) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void opensFromButtonRunsItemAndHidesOnOutsideTap() {
        EasyTouchService service = openPanel();
        MainPanelView panel = service.mainPanel;

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, service.floatingBall.getVisibility());
        // This test requires the panel to have at least two pages.
        assertTrue(panel.pagerAdapter.pageCount >= 2);

        // the setting box item opens its box page inside the panel
        PanelItemView box = findItem(panel, ActionHelper.ActionType.ACTION_SETTING_BOX.id);
        assertNotNull(box);
        box.getIconView().performClick();
        idle(1000);
        assertEquals(View.VISIBLE, panel.panelView.getVisibility());

        // a tap on the blank area hides the panel and brings the button back
        panel.performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, service.floatingBall.getVisibility());
    }

    /**
     * Depth-first search from v for the first TextView whose text equals the given string,
     * checking v itself before its children; returns null if nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void itemLongPressMenuRunsChosenAction() {
        EasyTouchService service = openPanel();
        MainPanelView panel = service.mainPanel;
        // Window count before the long press, so the menu can be checked as exactly one added
        // window.
        int windows = ServiceTestSupport.windows().size();

        findItem(panel, ActionHelper.ActionType.ACTION_FLASHLIGHT.id).getIconView().performLongClick();
        idle(300);
        List<View> shown = ServiceTestSupport.windows();
        assertEquals(windows + 1, shown.size());
        // The menu is taken to be the last window in the list, and the edit entry is found by its
        // localised label.
        TextView edit = findText(shown.get(shown.size() - 1),
                RuntimeEnvironment.getApplication().getString(R.string.menu_edit));
        assertNotNull(edit);

        ((View) edit.getParent()).performClick();
        idle(300);
        // A return to the earlier count means the menu window was removed after the choice.
        assertEquals(windows, ServiceTestSupport.windows().size());
        assertTrue(panel.isEditMode());
    }

    @Test
    public void brightnessPageShowsManualModeColours() {
        Context app = RuntimeEnvironment.getApplication();
        // the user has allowed the app to change system settings
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Manual mode is written before the panel opens, so the state is in place when the
        // brightness page is first shown.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        EasyTouchService service = openPanel();
        MainPanelView panel = service.mainPanel;

        findItem(panel, ActionHelper.ActionType.ACTION_SETTING_BOX.id).getIconView().performClick();
        idle(1000);
        PanelItemView brightness = null;
        // Unlike findItem, this looks only at the currently open box page and keeps the last
        // match.
        for (PanelItemView item : panel.panelView.itemViews) {
            if (item.getItemInfo() != null
                    && item.getItemInfo().actionType == ActionHelper.ActionType.ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING.id) {
                brightness = item;
            }
        }
        assertNotNull(brightness);
        brightness.getIconView().performClick();
        idle(1000);

        ScreenBrightSettingView page = panel.getScreenBrightSettingView();
        assertEquals(View.VISIBLE, page.getVisibility());
        // The brightness switch is off in manual mode.
        assertFalse(page.screenLightSwitch.isChecked());
        // manual mode: the thumb takes the normal thumb colour and the track the half-tone one
        assertEquals(ContextCompat.getColor(app, R.color.screen_bright_switch_thumb_normal),
                page.screenLightSwitch.getThumbTintList().getDefaultColor());
        assertEquals(ContextCompat.getColor(app, R.color.screen_bright_control_normal_half),
                page.screenLightSwitch.getTrackTintList().getDefaultColor());
    }
}
