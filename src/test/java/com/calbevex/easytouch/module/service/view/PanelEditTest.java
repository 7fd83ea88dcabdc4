package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.SelectPanelDialog;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: long press enters edit mode, an item is deleted, an empty slot opens the picker and the pick is added. */
@RunWith(RobolectricTestRunner.class)
public class PanelEditTest {

    @After
    public void stopService() {
        ServiceTestSupport.stop();
    }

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

        // the empty slot opens the select panel; the user picks the lock screen action (id 5)
        themeItem.getIconView().performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelectPanelDialog);
        PanelItemInfo lockScreen = new PanelItemInfo();
        lockScreen.id = 5;
        lockScreen.type = 5;
        lockScreen.key = "5";
        ((SelectPanelDialog) picker).onItemAction(lockScreen, false);
        ServiceTestSupport.waitFor(() -> ServiceModel.getInstance().getItem(info.panel, -1, info.position) != null);
        PanelItem added = ServiceModel.getInstance().getItem(info.panel, -1, info.position);
        assertNotNull(added);
        assertEquals(5, added.actionType);
    }
}
