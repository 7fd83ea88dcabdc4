/*
 * Opens a panel page on the view when run. ServicePresenter posts it to queue 0 when a pick
 * carries no package, passing the computed page and the parent item, which may be null.
 */
package com.calbevex.easytouch.module.service.panel;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

final class ShowItemTask
  implements Runnable
{
  private final ServicePresenter presenter;
  private final ItemTypeUtils.PanelPage page;
  private final PanelItem item;
  
  @Override
  public final void run()
  {
    this.presenter.view.showAppDetail(this.page, this.item);
  }
  
  ShowItemTask(ServicePresenter presenter, ItemTypeUtils.PanelPage page, PanelItem item)
  {
    this.presenter = presenter;
    this.page = page;
    this.item = item;
  }
}
