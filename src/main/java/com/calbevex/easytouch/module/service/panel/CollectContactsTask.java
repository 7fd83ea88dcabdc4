package com.calbevex.easytouch.module.service.panel;

import android.util.SparseArray;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import java.util.ArrayList;

/**
 * Posted by setting change 1 after a 2 s delay. Gathers the contacts-box items from every panel
 * and hands them to ContactInfoLoader on queue 1.
 */
final class CollectContactsTask
  implements Runnable
{
  private final ServicePresenter presenter;
  
  @Override
  public final void run()
  {
    ServicePresenter localServicePresenter = this.presenter;
    ServiceModel localServiceModel = localServicePresenter.model;
    ItemTypeUtils.ItemType localItemType = ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX;
    // Must run on queue 0. Items are added on queue 2, so the panels are read under the model's lock.
    TaskRunner.checkThread(0);
    ArrayList localArrayList = new ArrayList();
    synchronized (localServiceModel)
    {
      for (SparseArray<PanelItem> localSparseArray : localServiceModel.panels.values())
      {
        // Null or empty panels are skipped.
        if ((localSparseArray != null) && (localSparseArray.size() > 0))
        {
          int j = localSparseArray.size();
          for (int k = 0; k < j; k++)
          {
            PanelItem localPanelItem = localSparseArray.valueAt(k);
            if (localPanelItem.itemType == localItemType) {
              localArrayList.add(localPanelItem);
            }
          }
        }
      }
    }
    TaskRunner.post(1, new ContactInfoLoader(localServicePresenter, localArrayList));
  }
  
  CollectContactsTask(ServicePresenter paramServicePresenter)
  {
    this.presenter = paramServicePresenter;
  }
}
