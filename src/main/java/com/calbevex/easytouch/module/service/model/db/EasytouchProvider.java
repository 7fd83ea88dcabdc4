/*
 * Exposes the DatabaseHelper tables through a content provider whose URI path names the table
 * directly. Each operation first turns its URI into a TableUri, which picks the table and, for a
 * URI ending in a row id, turns that id into the WHERE clause. The operation then runs the SQL
 * and, when rows change, notifies observers of the URI, so cursors returned by query can reload.
 */
package com.calbevex.easytouch.module.service.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class EasytouchProvider extends ContentProvider {

	private DatabaseHelper databaseHelper;

	@Override
	public boolean onCreate() {
		Context context = getContext();
		databaseHelper = new DatabaseHelper(context);
		return true;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
						@Nullable String selection, @Nullable String[] selectionArgs,
						@Nullable String sortOrder) {
		// Get the database and run the query
		TableUri tableUri = new TableUri(uri, selection, selectionArgs);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tableUri.table);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = builder.query(db, projection,
				tableUri.selection, tableUri.selectionArgs, null, null, sortOrder);
		// Tell the cursor what uri to watch, so it knows when its source data changes
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		TableUri tableUri = new TableUri(uri, null, null);

		// A plain table URI leaves the selection null and is reported as a directory type. A URI
		// ending in an id gets an _id selection and is reported as a single item.
		if (TextUtils.isEmpty(tableUri.selection)) {
			return "vnd.android.cursor.dir/" + tableUri.table;
		}
		return "vnd.android.cursor.item/" + tableUri.table;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		TableUri tableUri = new TableUri(uri);
		Uri ret = null;

		// Insert to the database
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// SQLite returns -1 when an insert fails. Only a positive row id yields a returned URI
		// with that id appended and a notification; otherwise null is returned.
		long rowId = db.insert(tableUri.table, null, values);
		if (rowId > 0) {
			ret = ContentUris.withAppendedId(uri, rowId);
			notifyChange2(ret);
		}

		return ret;
	}

	private void notifyChange2(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		// A missing notify parameter counts as true, so a change is announced unless the URI
		// carries notify set to some other value, such as false.
		if (notify == null || "true".equals(notify)) {
			try {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			catch (NullPointerException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		TableUri tableUri = new TableUri(uri);

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// All inserts run in one transaction. A failed row returns 0 before
		// setTransactionSuccessful, so endTransaction in the finally block rolls back every row
		// already inserted, and no notification is sent.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				long rowId = db.insert(tableUri.table, null, value);
				if (rowId < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		notifyChange2(uri);

		return values.length;
	}

	@Override
	public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
		TableUri tableUri = new TableUri(uri, selection, selectionArgs);

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = 0;
		count = db.delete(tableUri.table, tableUri.selection, tableUri.selectionArgs);

		if (count > 0) {
			notifyChange2(uri);
		}
		return count;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
					  @Nullable String[] selectionArgs) {

		TableUri tableUri = new TableUri(uri, selection, selectionArgs);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = 0;
		count = db.update(tableUri.table, values, tableUri.selection, tableUri.selectionArgs);
		if (count > 0) {
			notifyChange2(uri);
		}

		return count;
	}

	static final class TableUri {
		public final String table;
		public final String selection;
		public final String[] selectionArgs;

		/**
		 * One path segment keeps the caller's selection. Two segments take the second as the row
		 * id and reject any caller selection. Any other count is rejected. For example,
		 * favorites/7 gives table favorites and selection _id=7 with no arguments.
		 */
		TableUri(Uri uri, String selection, String[] selectionArgs) {
			if (uri.getPathSegments().size() == 1) {
				table = uri.getPathSegments().get(0);
				this.selection = selection;
				this.selectionArgs = selectionArgs;
			} else if (uri.getPathSegments().size() != 2) {
				throw new IllegalArgumentException("Invalid URI: " + uri);
			} else if (!TextUtils.isEmpty(selection)) {
				throw new UnsupportedOperationException(
						"WHERE clause not supported: " + uri);
			} else {
				table = uri.getPathSegments().get(0);
				this.selection = "_id=" + ContentUris.parseId(uri);
				this.selectionArgs = null;
			}
		}

		/**
		 * Used by insert and bulkInsert, which accept only a bare table URI, so a URI that already
		 * ends in an id throws IllegalArgumentException.
		 */
		TableUri(Uri uri) {
			if (uri.getPathSegments().size() != 1) {
				throw new IllegalArgumentException("Invalid URI: " + uri);
			}
			table = uri.getPathSegments().get(0);
			selection = null;
			selectionArgs = null;
		}
	}
}
