/*
 * Adds an item the user picked into a panel, then hands off the follow-up step. ServicePresenter
 * posts it to task queue 2 when a pick event names a package. run writes the item into the shared
 * model at the given slot, parent position and item position, keyed by the selection's package
 * name. Only after that does it post an ItemSaveTask to queue 0 with the parent item and page, so
 * that step runs once the item is in the model.
 */
package com.calbevex.easytouch.module.service.panel;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

final class BoxLoadTask
  implements Runnable
{
  private final ServicePresenter presenter;
  private final ItemTypeUtils.ItemType itemType;
  private final ItemTypeUtils.PanelSlot slot;
  private final int parentPos;
  private final int itemPos;
  private final PanelEvent selection;
  private final PanelItem parentItem;
  private final ItemTypeUtils.PanelPage page;
  
  @Override
  public final void run()
  {
    this.presenter.model.addItem(this.itemType, this.slot, this.parentPos, this.itemPos, this.selection.packageName);
    TaskRunner.post(0, new ItemSaveTask(this.presenter, this.parentItem, this.page));
  }
  
  BoxLoadTask(ServicePresenter presenter, ItemTypeUtils.ItemType itemType, ItemTypeUtils.PanelSlot slot, int parentPos, int itemPos, PanelEvent selection, PanelItem parentItem, ItemTypeUtils.PanelPage page)
  {
    this.presenter = presenter;
    this.itemType = itemType;
    this.slot = slot;
    this.parentPos = parentPos;
    this.itemPos = itemPos;
    this.selection = selection;
    this.parentItem = parentItem;
    this.page = page;
  }
}
