/*
 * Edits the open main panel through its edit mode. The first test long-presses the theme item and
 * deletes it, which empties its slot in ServiceModel. A click on the empty slot then opens
 * SelectPanelDialog, the test feeds it a lock-screen pick, and it waits until the slot holds
 * action type 5. The second test registers a contacts provider and puts contact 5 into the same
 * slot. It then opens the resulting box, removes one entry and refills the box through the contact
 * selection dialog.
 */
package com.calbevex.easytouch.module.service.view;

import static com.calbevex.easytouch.module.service.view.ServiceTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevex.easytouch.R;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.SelectPanelDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.model.ModelUpdateTaskTest;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // The item's panel and position are kept so the slot can be looked up in ServiceModel
        // after the view's content changes.
        PanelItem info = themeItem.getItemInfo();

        themeItem.performLongClick();
        idle(300);
        assertTrue(panel.isEditMode());

        themeItem.deleteImg.performClick();
        idle(300);
        // The lookup uses the saved panel and position with -1 as the middle argument; null means
        // the slot is empty in the model.
        assertNull(ServiceModel.getInstance().getItem(info.panel, -1, info.position));

        // the empty slot opens the select panel; the user picks the lock screen action (id 5)
        themeItem.getIconView().performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelectPanelDialog);
        PanelItemInfo lockScreen = new PanelItemInfo();
        lockScreen.id = 5;
        lockScreen.type = 0;
        lockScreen.key = "5";
        ((SelectPanelDialog) picker).onItemAction(lockScreen, false);
        // Polls the model until the slot is filled, then reads the added item.
        ServiceTestSupport.waitFor(() -> ServiceModel.getInstance().getItem(info.panel, -1, info.position) != null);
        PanelItem added = ServiceModel.getInstance().getItem(info.panel, -1, info.position);
        assertNotNull(added);
        assertEquals(5, added.actionType);
    }

    /** In a contacts box, the empty slot of a removed entry opens the contact's entries; the one chosen again returns. */
    @Test
    public void contactsBoxPickerRefillsTheBox() {
        // Registers the test's contacts provider under the contacts authority before the panel
        // opens, so contact lookups go to it.
        Robolectric.setupContentProvider(ModelUpdateTaskTest.Contacts.class, ContactsContract.AUTHORITY);
        EasyTouchService service = MainPanelTest.openPanel();
        MainPanelView panel = service.mainPanel;
        PanelItemView slot = MainPanelTest.findItem(panel, ActionHelper.ActionType.ACTION_THEME.id);
        PanelItem info = slot.getItemInfo();
        // the user puts contact 5 in the theme item's place through the select panel
        slot.performLongClick();
        idle(300);
        slot.deleteImg.performClick();
        slot.getIconView().performClick();
        idle(300);
        PanelItemInfo contact = new PanelItemInfo();
        contact.type = 2;
        contact.key = "5";
        ((SelectPanelDialog) ShadowDialog.getLatestDialog()).onItemAction(contact, false);
        ServiceTestSupport.waitFor(() -> ServiceModel.getInstance().getItem(info.panel, -1, info.position) != null);
        PanelItem box = ServiceModel.getInstance().getItem(info.panel, -1, info.position);
        assertEquals(ItemType.ITEM_TYPE_CONTACTS_BOX, box.itemType);
        // The box's children list holds one more element than the three entries counted here.
        assertEquals(3, box.children.size() - 1);

        // leave edit mode, open the box, enter edit mode there and remove its message entry
        slot.performClick();
        idle(300);
        PanelItemView boxView = MainPanelTest.findItem(panel, box.actionType);
        boxView.getIconView().performClick();
        idle(1000);
        PanelView page = panel.panelView;
        // Index 1 is the message entry, as the #sms# check on index 1 after the refill shows.
        page.itemViews[1].performLongClick();
        idle(300);
        page.itemViews[1].deleteImg.performClick();
        idle(300);
        // One entry fewer after the delete.
        assertEquals(2, box.children.size() - 1);
        // Clicking the slot at index 2 opens the contact selection dialog that is checked below.
        page.itemViews[2].getIconView().performClick();
        idle(300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.communication_select_title),
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        // Three rows are offered, matching the three cached entries for contact 5 that are checked
        // at the end.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is chosen, then confirmed with the positive button.
        list.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_positive).performClick();
        idle(300);

        PanelItem refilled = ServiceModel.getInstance().getItem(info.panel, -1, info.position);
        assertEquals(3, refilled.children.size() - 1);
        // The refilled box has the message entry back at index 1.
        assertTrue(refilled.children.get(1).action.contains("#sms#"));
        assertEquals(3, ServiceModel.getInstance().contactStore.getCachedContacts(5).size());
    }

    /**
     * Depth-first search for the first RecyclerView in the dialog's view tree; returns null if
     * there is none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
