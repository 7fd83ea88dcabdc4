package com.calbevex.easytouch.module.service.panel;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

/**
 * Runnable that saves one panel item, and its placement on a panel page, through the presenter's
 * view.
 */
final class ItemSaveTask implements Runnable {
    private final ItemTypeUtils.PanelPage actionType;
    private final PanelItem entity;
    private final ServicePresenter presenter;

    ItemSaveTask(ServicePresenter servicepresenter1, PanelItem panelitem, ItemTypeUtils.PanelPage panelpage) {
        super();
        presenter = servicepresenter1;
        entity = panelitem;
        actionType = panelpage;
    }

    @Override
    public final void run() {
        // While the view is busy the save is dropped. Nothing here retries or queues it.
        if (!presenter.view.isActive()) {
            presenter.view.showAppEntity(entity);
            presenter.view.showAppDetail(actionType, entity);
        }
    }
}
