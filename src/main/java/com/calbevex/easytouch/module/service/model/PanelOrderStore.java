/*
 * Keeps each panel slot's display order, read from the panel-orders provider on construction.
 * savePanelOrder rebuilds this map and replaces the whole table with one row per slot in the map.
 * When it is given slots, those come first in their current relative order and every other slot
 * follows in enum order.
 */
package com.calbevex.easytouch.module.service.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.db.ColumnIndices;
import com.calbevex.easytouch.module.service.model.db.EasytouchContract;

import java.util.Set;
import java.util.TreeMap;

/**
 * Loads and stores the order of the panels.
 */
public final class PanelOrderStore {
	private Uri				panelsUri = EasytouchContract.PanelOrdersContract.contentUri;
	
	/**
	 * Maps a slot to its order number, with the capacity sized for all slots.
	 */
	ArrayMap<PanelSlot, Integer> panelOrder = new ArrayMap<PanelSlot, Integer>(ItemTypeUtils.slotCount);
	
	private Context           context;
	
	private ContentResolver   resolver;
	
	public PanelOrderStore() {
		this.context = ETApplication.getInstance();
		this.resolver = context.getContentResolver();
		loadPanelOrder();
	}
	

	/**
	 * Each row's _id is a slot ordinal. A row whose id is outside PanelSlot throws and is skipped,
	 * and the remaining rows still load.
	 */
	private void loadPanelOrder() {
		int id;
		PanelSlot slot;
		Cursor cursor = null;
		try {
			cursor = resolver.query(panelsUri, null, null, null, null);
			if (cursor != null) {
				final ColumnIndices.PanelOrderColumns cI = new ColumnIndices.PanelOrderColumns(cursor);
				while(cursor.moveToNext()) {
					try {
						id = cursor.getInt(cI.id);
						slot = PanelSlot.values()[id];
						id = cursor.getInt(cI.panelOrder);
						panelOrder.put(slot, id);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						e.toString();
					} 
				}
			} 
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			e.toString();
		} finally {
			IoUtils.closeCursor(cursor);
		}
	}
	
	/**
	 * Save the home panel sequence to database. 
	 *
	 * @param delPanelSet the panels to be put first, in their current order
	 */
	public final void savePanelOrder(Set<PanelSlot> delPanelSet) {
		int index = 0;
		// With nothing loaded, each slot takes its ordinal as its order, e.g. the third slot gets
		// order 2.
		if (panelOrder.isEmpty()) {
			for (PanelSlot slot : ItemTypeUtils.PanelSlot.values()) {
				panelOrder.put(slot, slot.ordinal());
			}
		}
		
		// order the given panels by their current order number, so that the
		// final order number for each of them could be created
		if (null !=delPanelSet && !delPanelSet.isEmpty()) {
			TreeMap<Integer, PanelSlot> treeMap = new TreeMap<Integer, PanelSlot>();
			for (PanelSlot slot : delPanelSet) {
				// The TreeMap sorts the given slots by current order. If two slots share an order,
				// only the last one stays, and the dropped slot is appended with the remaining
				// panels below.
				treeMap.put(panelOrder.get(slot), slot);
			}
			
			panelOrder.clear();
			int finalOrder = 0;
			// With orders A=0, B=1, C=2, D=3 and a given set {D, B}, the tree is {1:B, 3:D}, so B
			// becomes 0 and D becomes 1, then A gets 2 and C gets 3.
			for (Integer order : treeMap.keySet()) {
				panelOrder.put(treeMap.get(order), finalOrder++);
			}
			
			// append the remaining panels
			for (PanelSlot slot : ItemTypeUtils.PanelSlot.values()) {
				if (!panelOrder.containsKey(slot)) {
					panelOrder.put(slot, finalOrder++);
				}
			}
		}
		
		// All old rows are removed first, so the table holds only what the insert below writes.
		resolver.delete(panelsUri, null, null);
		
		// Filled in map key order with one entry per slot, keyed by ordinal.
		ContentValues[] values = new ContentValues[ItemTypeUtils.slotCount];
		for (PanelSlot slot : panelOrder.keySet()) {
			ContentValues value = new ContentValues();
			value.put("_id", slot.ordinal());
			value.put("panel_order", panelOrder.get(slot));
			values[index++] = value;
		}
		
		resolver.bulkInsert(panelsUri, values);
	}
}
