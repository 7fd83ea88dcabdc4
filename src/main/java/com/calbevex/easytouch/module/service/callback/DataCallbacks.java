/*
 * Declares two callback contracts: Refresher asks for a refresh, and DataReceiver reports whether
 * it is loaded and takes panel items grouped by slot, each slot holding a sparse array keyed by
 * int.
 */
package com.calbevex.easytouch.module.service.callback;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

public interface DataCallbacks {

	public interface Refresher {
		public void refresh();
	}

	public interface DataReceiver {
		public boolean isLoaded();
		public void setData(ArrayMap<ItemTypeUtils.PanelSlot, SparseArray<PanelItem>> data);
	}

}
