/*
 * run, on the background queue, reads the cached entries for contactId and rebuilds each one's
 * value string. It merges in the new phones or emails, copies back only the merged secondaryValue,
 * and saves the list. It then posts replaceBox to queue 0, which edits the panel map and the item
 * store. replaceBox does nothing if the old item no longer sits at its recorded cell.
 */
package com.calbevex.easytouch.module.service.model;

import android.util.SparseArray;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

import java.util.List;

/**
 * Brings a contacts box up to date after its contact changed (run on TaskRunner queue 1): the
 * stored entries get the contact's current numbers and addresses, and the box item is replaced by
 * the freshly loaded one (name, photo, version) in the same cell. Without a fresh item only the
 * entries are updated.
 */
public final class ContactBoxTask implements Runnable {
    private final ServiceModel model;
    private final PanelItem newItem;
    private final PanelItem oldItem;
    private final String[] phones;
    private final String[] emails;
    private final int contactId;

    public ContactBoxTask(ServiceModel model, PanelItem newItem, PanelItem oldItem, String[] phones,
                          String[] emails, int contactId) {
        this.model = model;
        this.newItem = newItem;
        this.oldItem = oldItem;
        this.phones = phones;
        this.emails = emails;
        this.contactId = contactId;
    }

    @Override
    public final void run() {
        ContactStore contactStore = model.contactStore;
        List<PanelItemEntity> entities = contactStore.getCachedContacts(contactId);
        if (entities != null) {
            for (PanelItemEntity entity : entities) {
                // Rebuilds the "action#app#values#mime" string that mergeValues and parse work on;
                // e.g. a call entry of contact 7 starts "7#phone#".
                String value = entity.actionType + "#" + entity.primaryValue + "#"
                        + entity.secondaryValue + "#" + entity.extraValue;
                String merged = PanelItemEntity.mergeValues(value,
                        "email".equals(entity.primaryValue) ? emails : phones);
                PanelItemEntity fresh = PanelItemEntity.parse(merged);
                // A null parse leaves the entry's stored values as they were.
                if (fresh != null) {
                    entity.secondaryValue = fresh.secondaryValue;
                }
            }
            // save deletes and rewrites the contact's rows, renumbering data_order in list order.
            contactStore.save(entities, contactId);
        }
        TaskRunner.post(0, this::replaceBox);
    }

    private void replaceBox() {
        PanelItem oldItem = this.oldItem;
        PanelItem newItem = this.newItem;
        SparseArray<PanelItem> panelItems = model.panels.get(oldItem.panel);
        // Identity check, not equals: a missing panel or a different item at that cell stops the
        // replacement.
        if (panelItems == null || panelItems.get(oldItem.position) != oldItem) {
            return;
        }
        PanelItem box = oldItem;
        if (newItem != null) {
            // The fresh item takes the old one's id, container, panel, cell and panel type, so it
            // is stored in the same place.
            newItem.id = oldItem.id;
            newItem.containerId = oldItem.containerId;
            newItem.panel = oldItem.panel;
            newItem.position = oldItem.position;
            newItem.cellX = oldItem.cellX;
            newItem.cellY = oldItem.cellY;
            newItem.panelType = oldItem.panelType;
            synchronized (model) {
                panelItems.put(newItem.position, newItem);
            }
            // Delete then insert replaces the stored row under the same id.
            LauncherModel.deleteItem(oldItem);
            LauncherModel.insertItem(newItem);
            box = newItem;
        }
        // Reloads the entries into whichever box is now in the cell: the fresh item, or the old
        // one when no fresh item came.
        model.loadSubItems(box, false);
        ServiceModel.notifyDeleted(box);
    }
}
