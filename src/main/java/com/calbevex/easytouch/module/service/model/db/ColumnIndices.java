/*
 * Resolves, once per cursor, the column positions of the favorites, communications and panelOrders
 * tables, so rows can be read by int index instead of by name on every row. Each nested class
 * takes a cursor and stores one index per column. The names passed must match the columns created
 * in DatabaseHelper.
 */
package com.calbevex.easytouch.module.service.model.db;

import android.database.Cursor;

public final class ColumnIndices {

	public static final class PanelOrderColumns {
		public int id;
		public int panelOrder;

		/**
		 * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
		 * a query projection that omits any column listed here fails at construction rather than
		 * on read.
		 */
		public PanelOrderColumns(Cursor cursor) {
			id = cursor.getColumnIndexOrThrow("_id");
			panelOrder = cursor.getColumnIndexOrThrow("panel_order");
		}
	}

	public static final class CommunicationColumns {
		public int id;
		public int contactId;
		public int app;
		public int key;
		public int isEnable;
		public int dataOrder;
		public int mimeType;

		public CommunicationColumns(Cursor cursor) {
			id = cursor.getColumnIndexOrThrow("_id");
			contactId = cursor.getColumnIndexOrThrow("contact_id");
			app = cursor.getColumnIndexOrThrow("app");
			key = cursor.getColumnIndexOrThrow("key");
			isEnable = cursor.getColumnIndexOrThrow("is_enable");
			dataOrder = cursor.getColumnIndexOrThrow("data_order");
			mimeType = cursor.getColumnIndexOrThrow("mime_type");
		}
	}

	public static final class FavoriteColumns {
		public int id;
		public int intent;
		public int container;
		public int itemType;
		public int screen;
		public int cellX;
		public int cellY;
		public int action;
		public int version;

		public FavoriteColumns(Cursor cursor) {
			id = cursor.getColumnIndexOrThrow("_id");
			intent = cursor.getColumnIndexOrThrow("intent");
			container = cursor.getColumnIndexOrThrow("container");
			itemType = cursor.getColumnIndexOrThrow("itemType");
			screen = cursor.getColumnIndexOrThrow("screen");
			cellX = cursor.getColumnIndexOrThrow("cellX");
			cellY = cursor.getColumnIndexOrThrow("cellY");
			action = cursor.getColumnIndexOrThrow("action");
			version = cursor.getColumnIndexOrThrow("version");
		}
	}
}
