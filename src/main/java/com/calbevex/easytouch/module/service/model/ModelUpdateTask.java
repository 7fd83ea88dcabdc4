/*
 * run fills the ServiceModel fields the service reads later: contactStore, panelOrder,
 * itemBuilder, then the panels. Stored items go through buildPanels, which hangs children under
 * their boxes. On a first launch with nothing stored, createDefaultPanels adds items through
 * model.addItem and uses getItem to check that each one landed. initLatch is counted down last, so
 * anyone waiting on it is released only after loading.
 */
package com.calbevex.easytouch.module.service.model;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelModeIds;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import java.util.Collections;
import java.util.List;

/**
 * Loads the model on TaskRunner queue 2 when the service starts: opens the stores, reads the
 * stored panels (or, on the first launch, lays out and stores the default panels), then marks the
 * model loaded.
 */
public final class ModelUpdateTask implements Runnable {
    private final ServiceModel model;

    public ModelUpdateTask(ServiceModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        ServiceModel model = this.model;
        // A paused model skips the whole load, the latch countdown included.
        if (model.paused.get()) {
            return;
        }
        // Stores are created on this queue before any item is read; ContactStore opens the
        // database in its constructor.
        model.contactStore = new ContactStore(ETApplication.getInstance());
        model.panelOrder = new PanelOrderStore();
        LauncherModel launcherModel = new LauncherModel();
        model.itemBuilder = launcherModel;

        List<PanelItem> items = launcherModel.loadItems();
        // Defaults are laid out only when nothing is stored and the first-launch flag is set; an
        // empty store after the first launch gives empty panels instead.
        if (items.isEmpty() && model.appSettings.isFirstLauncher()) {
            createDefaultPanels(launcherModel);
        } else {
            model.panels = buildPanels(items);
            // Items restored from an older version come without a stored panel order.
            if (model.panelOrder.panelOrder.isEmpty() && !model.panels.isEmpty()) {
                model.panelOrder.savePanelOrder(model.panels.keySet());
            }
        }
        // Cleared on both branches, so a later start with an empty store takes the buildPanels
        // path.
        model.appSettings.clearFirstLauncher();

        model.premium.set(true);
        // Null when nobody waits for the load.
        if (model.initLatch != null) {
            model.initLatch.countDown();
        }
    }

    /**
     * Top-level items (container -1) sort first, so every box is placed before its children.
     * Children of an unknown container are dropped.
     */
    private ArrayMap<PanelSlot, SparseArray<PanelItem>> buildPanels(List<PanelItem> items) {
        // One entry per panel slot; each SparseArray maps cell position to item.
        ArrayMap<PanelSlot, SparseArray<PanelItem>> panels = new ArrayMap<>(ItemTypeUtils.slotCount);
        SparseArray<PanelItem> boxes = new SparseArray<>();
        // Sorts the list passed in, in place.
        Collections.sort(items, LauncherModel::compareByContainer);
        for (PanelItem item : items) {
            if (item.containerId == -1) {
                item.panelType = PanelModeIds.ID_ONE;
                SparseArray<PanelItem> panelItems = panels.get(item.panel);
                if (panelItems == null) {
                    panelItems = new SparseArray<>(9);
                    panels.put(item.panel, panelItems);
                }
                panelItems.put(item.position, item);
                // Keyed by item id, which children point to through containerId.
                boxes.put(item.id, item);
            } else {
                PanelItem parent = boxes.get(item.containerId);
                if (parent == null) {
                    continue;
                }
                // A child gets ID_TWO and a link back to its box; a later child at the same
                // position replaces the earlier one.
                item.panelType = PanelModeIds.ID_TWO;
                item.parentItem = parent;
                if (parent.children == null) {
                    parent.children = new SparseArray<>(9);
                }
                parent.children.put(item.position, item);
            }
        }
        // Runs after every child is attached. Contacts boxes reload their entries. Other box types
        // get a back item at cell 4 unless a stored child already holds it.
        for (int i = 0; i < boxes.size(); i++) {
            PanelItem box = boxes.valueAt(i);
            if (box.itemType == ItemType.ITEM_TYPE_CONTACTS_BOX) {
                model.loadSubItems(box, true);
            } else if (ItemTypeUtils.isBoxType(box.itemType)) {
                if (box.children == null) {
                    box.children = new SparseArray<>(9);
                }
                if (box.children.get(4) == null) {
                    // Placed in memory only; unlike in addFavorites, it is not inserted into
                    // storage.
                    box.children.put(4, PanelItem.createBackItem(box));
                }
            }
        }
        return panels;
    }

    /**
     * First panel: the default actions. Second panel: the boxes, the favorites box holding the
     * apps of the favorites list. Third panel: contacts boxes for the contacts of the call log.
     * Each item is stored as it is added.
     */
    private void createDefaultPanels(LauncherModel launcherModel) {
        ActionHelper.ActionType[] actions = ActionHelper.defaultPanelActions;
        // Each panel takes at most 9 items, positions 0 to 8; further actions are not placed.
        for (int position = 0; position < actions.length && position < 9; position++) {
            addAction(PanelSlot.PANEL_FIRST, position, actions[position]);
        }
        actions = ActionHelper.boxActions;
        for (int position = 0; position < actions.length && position < 9; position++) {
            addAction(PanelSlot.PANEL_SECOND, position, actions[position]);
            // Children are added right after the box, so getItem in addFavorites finds it.
            if (actions[position] == ActionHelper.ActionType.ACTION_FAVOR_BOX) {
                addFavorites(launcherModel, PanelSlot.PANEL_SECOND, position);
            }
        }
        int position = 0;
        // position advances only when addItem placed a box, so a failed contact leaves no gap: ids
        // 5, 8 and 9 with 8 failing fill cells 0 and 1.
        for (Integer contactId : launcherModel.hiddenIds) {
            if (position >= 9) {
                break;
            }
            model.addItem(ItemType.ITEM_TYPE_CONTACTS_BOX, PanelSlot.PANEL_THIRD, -1, position,
                    String.valueOf(contactId));
            if (model.getItem(PanelSlot.PANEL_THIRD, -1, position) != null) {
                position++;
            }
        }
    }

    private void addAction(PanelSlot slot, int position, ActionHelper.ActionType action) {
        // The item type comes from the action's code, which is also stored as the item's value.
        ItemType itemType = ItemTypeUtils.itemTypeFromCode(action.id);
        model.addItem(itemType, slot, -1, position, String.valueOf(action.id));
    }

    /**
     * Fills the cells around the back item (cell 4) with the favorite apps, largest order first.
     */
    private void addFavorites(LauncherModel launcherModel, PanelSlot slot, int boxPosition) {
        // If the box was not placed, no favorites are added.
        PanelItem box = model.getItem(slot, -1, boxPosition);
        if (box == null) {
            return;
        }
        if (box.children == null) {
            box.children = new SparseArray<>(9);
        }
        if (box.children.get(4) == null) {
            PanelItem backItem = PanelItem.createBackItem(box);
            box.children.put(4, backItem);
            LauncherModel.insertItem(backItem);
        }
        // Cells run 0 to 8 and skip 4, so the fifth placed favorite goes to cell 5 and at most 8
        // fit.
        int cell = 0;
        for (LauncherModel.FavoriteEntry favorite : launcherModel.favorites) {
            if (cell == 4) {
                cell++;
            }
            if (cell >= 9) {
                break;
            }
            model.addItem(ItemType.ITEM_TYPE_APP, slot, boxPosition, cell, favorite.packageName);
            // A favorite that addItem did not place leaves its cell for the next one.
            if (box.children.get(cell) != null) {
                cell++;
            }
        }
    }
}
