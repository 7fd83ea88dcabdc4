/*
 * Connects a popup action menu to a panel item. The selected action type is passed to the item's
 * handler together with the panel view. If ServiceModel is paused, the selection is dropped.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

final class PopMenuItemListener implements ActionPopupWindow.ActionSelectListener {
    private final PanelView panelView;
    private final PanelItem item;
    
    @Override
    public final void onActionSelected(int actionType) {
    	PanelView panelView = this.panelView;
    	PanelItem item = this.item;
    	
    	// 暂停状态下无法执行动作
    	if (!ServiceModel.getInstance().paused.get()) {
    		item.handler.execute(panelView, actionType);
		}
    }

	PopMenuItemListener(PanelView panelView, PanelItem item) {
		this.panelView = panelView;
		this.item = item;
	}

}
