package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.module.action.ActionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the main panel opens from the broadcast, an item tap runs its command, a tap outside hides it. */
@RunWith(RobolectricTestRunner.class)
public class MainPanelTest {

    static EasyTouchService openPanel() {
        EasyTouchService service = ServiceTestSupport.start();
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        intent.putExtra("tag_shown_float_panel", true);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(1000);
        return service;
    }

    static PanelItemView findItem(MainPanelView panel, int actionType) {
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
}
