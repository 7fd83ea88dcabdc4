/*
 * Compares a list of panel items with the contact version table from ContactNumberUtils and queues
 * a refresh for each contacts-box item whose stored value differs from it. run reads the table
 * once. It looks up each item by the number parsed from its action. For each changed contacts-box
 * item it queries phone and email data and passes them, with a freshly created item or null, to a
 * ContactBoxTask run through TaskRunner under id 1. An exception ends the pass and is logged.
 */
package com.calbevex.easytouch.module.service.panel;

import android.util.SparseIntArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ContactBoxTask;
import com.calbevex.easytouch.module.service.model.LauncherModel;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import java.util.List;

final class ContactInfoLoader implements Runnable
{
    /**
     * Items to check, supplied at construction; the loop casts each element to PanelItem, so any
     * other element type throws and ends the pass.
     */
    private final List items;
    private final ServicePresenter presenter;

    @Override
    public final void run()
    {
        ServicePresenter servicepresenter = presenter;
        List list = items;
        try
        {
            // Read once before the loop, so every item is compared against the same snapshot.
            SparseIntArray sparseintarray = ContactNumberUtils.getContactVersions(servicepresenter.context);
            for (PanelItem panelitem1 : (List<PanelItem>) list)
            {
                // Only items whose stored value no longer matches the current contact data are reloaded
                int i1 = sparseintarray.get(ParseUtils.parseInt(panelitem1.action));
                // SparseIntArray.get returns 0 for a missing key, so an item with action "42" that
                // is absent from the table and has priority 5 compares 0 != 5 and is reloaded.
                if (i1 != panelitem1.priority)
                {
                    ServiceModel servicemodel = servicepresenter.model;
                    // Batch 1 is started for every changed item before the type check, and the
                    // task below is submitted under the same id.
                    TaskRunner.beginBatch(1);
                    if (panelitem1.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX)
                    {
                        ETApplication etapplication = ETApplication.getInstance();
                        // An action that is not a decimal integer makes Integer.parseInt throw,
                        // which the catch below turns into a log entry.
                        int i = Integer.parseInt(panelitem1.action);
                        String as[] = ContactNumberUtils.queryContactData(etapplication, i, "vnd.android.cursor.item/phone_v2");
                        String as1[] = ContactNumberUtils.queryContactData(etapplication, i, "vnd.android.cursor.item/email_v2");
                        Object obj;
                        // With no phone data the task receives null in place of a new item, but
                        // still gets the old item and the email data.
                        if (as == null)
                            obj = null;
                        else
                            obj = LauncherModel.createItem(panelitem1.itemType, panelitem1.action);
                        TaskRunner.execute(1, new ContactBoxTask(servicemodel, ((PanelItem) (obj)), panelitem1, as, as1, i));
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Logged under a fixed tag; items after the failing one are not examined in this pass.
            LogUtils.logException("EasyTouchServicePresenter", exception);
            ThrowableExtension.printStackTrace(exception);
        }
    }

    ContactInfoLoader(ServicePresenter servicepresenter, List list)
    {
        super();
        presenter = servicepresenter;
        items = list;
    }
}
