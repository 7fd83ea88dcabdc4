/*
 * Defines the provider authority and one content URI per table. Each URI is the base URI with the
 * table name appended as its single path segment, and EasytouchProvider reads that segment back as
 * the table to use.
 */
package com.calbevex.easytouch.module.service.model.db;

import android.net.Uri;

public final class EasytouchContract {

	public static final String authority = "com.calbevex.easytouch.settings".intern();

	public static final Uri baseUri = Uri.parse("content://" + authority);

	public static final class FavoritesContract {

		public static final Uri contentUri = Uri.withAppendedPath(baseUri,
				"favorites");
	}

	public static final class CommunicationsContract {

		public static final Uri contentUri = Uri.withAppendedPath(baseUri,
				"communications");
	}

	public static final class PanelOrdersContract {

		public static final Uri contentUri = Uri.withAppendedPath(baseUri,
				"panelOrders");
	}

}
