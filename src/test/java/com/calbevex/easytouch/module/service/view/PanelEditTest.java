package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: long press enters edit mode, an item is deleted, an empty slot opens the picker and the pick is added. */
@RunWith(RobolectricTestRunner.class)
public class PanelEditTest {

    @Test
    public void deleteThenAddThroughPicker() {
        EasyTouchService service = MainPanelTest.openPanel();
        MainPanelView panel = service.mainPanel;
        PanelItemView themeItem = MainPanelTest.findItem(panel, ActionHelper.ActionType.ACTION_THEME.id);
        assertNotNull(themeItem);
        PanelItem info = themeItem.getItemInfo();

        themeItem.performLongClick();
        idle(300);
        assertTrue(panel.isEditMode());

        themeItem.deleteImg.performClick();
        idle(300);
        assertNull(ServiceModel.getInstance().getItem(info.panel, -1, info.position));

        // the empty slot opens the select panel with the slot's place in its request
        themeItem.getIconView().performClick();
        idle(300);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(picker);
        RequestValues request = picker.getParcelableExtra("tag_request");
        assertEquals(info.position, request.bundle.getInt("tag_item_pos"));

        // the select panel hands back the picked action (lock screen, id 5)
        EventDispatcher.getInstance().dispatch(2, request, new PanelEvent(5, "5", null));
        idle(500);
        PanelItem added = ServiceModel.getInstance().getItem(info.panel, -1, info.position);
        assertNotNull(added);
        assertEquals(5, added.actionType);
    }
}
