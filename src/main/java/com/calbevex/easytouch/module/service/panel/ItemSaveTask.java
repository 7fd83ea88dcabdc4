/*
 * Runnable that, when run, shows an item's entity and then its detail for the given page through
 * the presenter's view, but only while the view reports itself not active; otherwise it does
 * nothing.
 */
package com.calbevex.easytouch.module.service.panel;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

final class ItemSaveTask implements Runnable {
    private final ItemTypeUtils.PanelPage page;
    private final PanelItem item;
    private final ServicePresenter presenter;

    ItemSaveTask(ServicePresenter presenter, PanelItem item, ItemTypeUtils.PanelPage page) {
        super();
        this.presenter = presenter;
        this.item = item;
        this.page = page;
    }

    @Override
    public final void run() {
        if (!presenter.view.isActive()) {
            presenter.view.showAppEntity(item);
            presenter.view.showAppDetail(page, item);
        }
    }
}
