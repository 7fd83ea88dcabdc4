/*
 * Confirm handler for the communication picker. It collects the adapter's entries whose enabled
 * flag is set, keeping their list order. It then dispatches event 5 through EventDispatcher with
 * the panel item and that list.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

import java.util.ArrayList;
import java.util.List;

final class CommunicationConfirmListener implements DialogInterface.OnClickListener {
    private final CommunicationAdapters.CommunicationAdapter adapter;
    private final PanelItem item;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	CommunicationAdapters.CommunicationAdapter adapter = this.adapter;
    	PanelItem item = this.item;
    	
    	// Sized to the full entry count so no resize is needed even when every entry is selected;
    	// an empty selection still dispatches an empty list.
    	List<PanelItemEntity> items = new ArrayList<PanelItemEntity>(adapter.items.size());
    	for (PanelItemEntity panelItemEntity : adapter.items) {
			if (panelItemEntity.enabled) {
				items.add(panelItemEntity);
			}
		}
    	EventDispatcher.getInstance().dispatch(5, item, items);
    }

	CommunicationConfirmListener(CommunicationAdapters.CommunicationAdapter adapter, PanelItem item) {
		this.adapter = adapter;
		this.item = item;
	}

}
