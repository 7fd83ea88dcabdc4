/*
 * Builds the panel model. On first launch, the constructor starts a call-log and contacts
 * permission request on TaskRunner slot 0. It then blocks on a one-count latch until the
 * permission listener, or the HiddenIdLoader it starts, releases it, and then reads the favorites
 * asset. loadItems turns every row of the favorites provider into a PanelItem through createItem,
 * which dispatches on item type and, for contact boxes, queries the contacts provider. insertItem
 * and deleteItem write items back, storing box children in the same table. The static context and
 * items URI are shared by all of these, and loadItems also raises the static PanelItem.maxId.
 */
package com.calbevex.easytouch.module.service.model;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.appinfo.AppInfoConverter.EntityConverter;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.db.ColumnIndices;
import com.calbevex.easytouch.module.service.model.db.EasytouchContract;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loads and stores the panel items.
 */
public final class LauncherModel {
	// application context
	static Context appContext =  ETApplication.getInstance();

	/**
	 * Table URI used for reading, inserting and deleting panel items.
	 */
	static Uri itemsUri = EasytouchContract.FavoritesContract.contentUri;
	
	/**
	 * Filled by loadFavorites and kept sorted by order, largest first.
	 */
	List<FavoriteEntry> favorites = new ArrayList<FavoriteEntry>();
	/**
	 * Written from the HiddenIdLoader thread before it releases the constructor's latch.
	 */
	List<Integer> hiddenIds = new ArrayList<Integer>();
	// ids of the rows that could not be turned into items while loading
	List<Integer> invalidIds;
	

	/**
	 * Nothing is loaded here unless ServicePrefs reports a first launch.
	 */
	public LauncherModel() {
		TaskRunner.configure(2);
		boolean firstLaunch = ServicePrefs.InstanceHolder.INSTANCE.isFirstLauncher();
		// request run-time permissions, then load the hidden ids
		if (firstLaunch) {
			// Each path of the listener below releases the latch: denial, a grant without
			// READ_CALL_LOG, or HiddenIdLoader after it has loaded the ids.
			final CountDownLatch latch = new CountDownLatch(1);
			PermissionResultListener resultListener = new PermissionResultListener() {
				@Override
				public final void onPermissionGranted(int cd, List<String> permitted) {
					// Request code 202 is the one PermissionRequestTask uses. When READ_CALL_LOG
					// is among the granted permissions, the latch is left to HiddenIdLoader on
					// slot 1, so the hidden ids are in place before the constructor continues.
					if (cd == 202 && -1 != permitted.indexOf(
							Manifest.permission.READ_CALL_LOG)) {
						TaskRunner.execute(1, new HiddenIdLoader(LauncherModel.this, latch));
					} else {
						latch.countDown();
					}
				}
				
				@Override
				public final void onPermissionDenied(int cd, List<String> permitted) {
					Toast.makeText(appContext, R.string.updater_permission_lack, Toast.LENGTH_SHORT).show();
					latch.countDown();
				}
			};
			// The request runs on another TaskRunner slot while this thread waits on the latch
			// below.
			TaskRunner.execute(0, new PermissionRequestTask(this, resultListener));
			// wait for permissions
			try { latch.await(); }
			catch (InterruptedException ie) { ThrowableExtension.printStackTrace(ie);
				StringBuilder log = new StringBuilder();
				log.append(" e=").append(ie);
			}		
			// Reached even after an interrupted wait, in which case the hidden ids may still be
			// loading.
			loadFavorites();
		}
	}
	
	/**
	 * Each asset line must be a package and an order separated by whitespace. For example, "pkg.a
	 * 80" gives an entry with order 80, but only if AppInfoManager knows the package. Lines with
	 * any other token count are skipped, and a non-numeric order throws NumberFormatException to
	 * the caller.
	 */
	private void loadFavorites() {
		List<String> lines = IoUtils.readAssetLines(appContext, "raw", "favorites");
		if (null ==lines || lines.isEmpty()) return;
		// SERVICE first, at first launching 
		favorites.add(new FavoriteEntry(appContext.getPackageName(), 100));
		
		for (String string : lines) {
			if (TextUtils.isEmpty(string)) continue;
			String[] order = string.split("\\s+");
			if (order.length !=2) continue;
			if (AppInfoManager.getInstance().containsPackage(order[0])) {
				favorites.add(new FavoriteEntry(order[0], Integer.parseInt(order[1])));
			} 
		}
		
		// sort the 'favorites' by order, the largest first
		Collections.sort(favorites, (l, r) -> { 
			// Subtracting left from right sorts in descending order, so the own package at 100
			// comes before an entry at 80.
			return r.order - l.order; 
		});
	}
	
	/**
	 * Returns null for an empty string or one Intent.parseUri rejects. This is also how the empty
	 * string stored by toContentValues for a missing intent reads back.
	 */
	private static Intent parseIntent(String string) {
		Intent intent = null;
		if (!TextUtils.isEmpty(string)) {
			try { intent = Intent.parseUri(string, 0); }
			catch (URISyntaxException use) { ThrowableExtension.printStackTrace(use); }
		}
		return intent;
	}

	/**
	 * Compares PanelItems by their containers.
	 * 
	 * @see {@link PanelItem#containerId}.
	 */
	static final int compareByContainer(PanelItem lhs, PanelItem rhs) {
		// Subtraction gives ascending containerId order, e.g. containers 2 and 5 give -3, so 2
		// sorts first.
		return lhs.containerId - rhs.containerId;
	}
	
	/**
	 * Loads all the PanelItems from database
	 */
	final List<PanelItem> loadItems() {
		// invalidIds is replaced on each call. A row is recorded there when createItem returns
		// null or when reading it throws, and the remaining rows are still read.
		List<PanelItem> itemList = new ArrayList<PanelItem>();
		final ContentResolver resolver = appContext.getContentResolver();
		invalidIds = new ArrayList<Integer>();
		Cursor cursor = null;

		try {
			// Reads every row with no selection or sort order, so itemList follows the provider's
			// row order.
			cursor = resolver.query(itemsUri, null, null, null, null);
			if (cursor != null) {
				int id;
				ItemType type;
				PanelSlot slot;
				final ColumnIndices.FavoriteColumns columnIndices = new ColumnIndices.FavoriteColumns(cursor);
				while(cursor.moveToNext()) {
					// A row that throws before its id is read is recorded in invalidIds as -1.
					id = -1;
					try {
						id = cursor.getInt(columnIndices.id);
						// itemType and screen hold enum ordinals, as written by toContentValues. A
						// value outside the enum throws, and the row is marked invalid in the
						// catch below.
						type = ItemType.values()[cursor.getInt(columnIndices.itemType)];
						slot = PanelSlot.values()[cursor.getInt(columnIndices.screen)];
						PanelItem item = createItem(type, cursor.getString(columnIndices.action));
						
						if (item != null) {
							item.id			 = id;
							item.intent  	 = parseIntent(cursor.getString(columnIndices.intent));
							item.containerId = cursor.getInt(columnIndices.container);
							item.priority	 = cursor.getInt(columnIndices.version);
							item.cellX		 = cursor.getInt(columnIndices.cellX);
							item.cellY		 = cursor.getInt(columnIndices.cellY);
							// three cells per row
							item.position    = item.cellY * 3 + item.cellX;
							// Position counts cells row by row, e.g. cellY 1 and cellX 2 give 1 *
							// 3 + 2 = 5.
							item.panel       = slot;
							itemList.add(item);
						} else {
							invalidIds.add(id);
						}
						// Rows whose item came back null still raise maxId, while rows that threw
						// never reach this check.
						if (PanelItem.maxId < id) {
							PanelItem.maxId = id;
							StringBuilder log = new StringBuilder(16);
							log.append(" CUR_MAX_ID=").append(PanelItem.maxId);
						} 
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						invalidIds.add(id);
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			IoUtils.closeCursor(cursor);
		}
		return itemList;
	}
	
	/**
	 * Returns null for an empty action, an unlisted type, an app AppInfoManager does not know, or
	 * any exception. A non-numeric action for a function or contacts box throws, so it also gives
	 * null. For box types the action only has to be non-empty, since the gesture action comes from
	 * getBoxGestureAction.
	 */
	public static PanelItem createItem(ItemTypeUtils.ItemType type, String action) {
		PanelItem result = null;
		boolean valid = !TextUtils.isEmpty(action);
		try {
		// A null type makes this switch throw, which the catch turns into a null result.
		switch (type) {
		case ITEM_TYPE_APP:
			if (valid) {
				AppInfo app = AppInfoManager.getInstance().getAppInfo(action);
				result = (null != app) ? EntityConverter.toEntity(app) : null;
			}
			break;
		case ITEM_TYPE_SHORTCUT:
			if (valid) result = ActionHelper.parseShortcut(action);
			break;
		case ITEM_TYPE_FUNC:
			if (valid) {
				int realId = Integer.parseInt(action);
				result = new PanelItem(ItemTypeUtils.ItemType.ITEM_TYPE_FUNC, ActionHelper.findActionType(realId));
			} 
			break;
		case ITEM_TYPE_CONTACTS_BOX:
			if (valid) result = loadContact(Integer.parseInt(action));
			break;
		case ITEM_TYPE_SETTING_BOX:
		case ITEM_TYPE_ROOT_BOX:
		case ITEM_TYPE_FARVO_BOX:
		case ITEM_TYPE_TOOL_BOX:
		case ITEM_TYPE_CAMARA_BOX:
		case ITEM_TYPE_PHONE_BOX:
			if (valid) {
				result = new PanelItem(type, ItemTypeUtils.getBoxGestureAction(type));
			}
			break;
		default:
			break;
		}
		} catch (Exception e) { ThrowableExtension.printStackTrace(e); }
		return result;
	}
	
	/**
	 * Stores a newly added item in database.
	 * 
	 * @param boxItem an added "item", which maybe a "Box"
	 */
	public static void insertItem(PanelItem boxItem) {
		// Items of invalid or null type, or with actionType 0 or -1, are not written.
		if (null == boxItem 
			|| boxItem.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_INVALID 
			|| boxItem.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_NULL 
			|| boxItem.actionType == 0
			|| boxItem.actionType == -1) {
			return;
		}
		final ContentResolver resolver = appContext.getContentResolver();
		// Contacts and communication boxes store only their own row, while other boxes store their
		// children as well.
		final boolean bulk = boxItem.children != null 
				&& boxItem.itemType != ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX 
				&& boxItem.itemType != ItemTypeUtils.ItemType.ITEM_TYPE_COMMUNICATION;
		// Slot 0 holds the box and children follow in key-index order, e.g. a box with 3 children
		// needs 4 entries.
		final ContentValues[] values = new ContentValues[bulk ? boxItem.children.size() + 1 : 1];
		// 1st. insert boxItem
		values[0] = toContentValues(boxItem);
		if (bulk) {
			for (int i = 0; i < boxItem.children.size(); i++) {
				values[i+1] = toContentValues(boxItem.children.get(boxItem.children.keyAt(i)));
			}
		}
		// The box and its children are written in a single bulkInsert call.
		resolver.bulkInsert(itemsUri, values);
	}
	
	/**
	 * Creates a ContentValues.
	 */
	private static ContentValues toContentValues(PanelItem item) {
		// panel and itemType are stored as ordinals, which loadItems maps back through values(),
		// and priority goes into the version column that loadItems reads it from.
		final ContentValues values = new ContentValues();
		values.put("_id", item.id);
		values.put("intent", item.intent == null ? "" : item.intent.toString());
		values.put("container", item.containerId);
		values.put("screen", item.panel.ordinal());
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		values.put("itemType", item.itemType.ordinal());
		values.put("action", item.action);
		values.put("version", item.priority);
		return values;
	}
	
	/**
	 * Deletes a PanelItem, and the items it contains, from database.
	 * 
	 * @param item the PanelItem to be deleted from database
	 */
	public static void deleteItem(PanelItem item) {
		final ContentResolver resolver = appContext.getContentResolver();
		// Children are found by their container column matching this item's id, so they are
		// removed before the item's own row.
		if (item.children != null) {
			resolver.delete(itemsUri, "container =? ",  new String[]{String.valueOf(item.id)});
		}
		resolver.delete(itemsUri, "_id =? ", new String[]{String.valueOf(item.id)});
	}
	
	/**
	 * Returns null when the query fails or no contact has this id. Otherwise it returns a
	 * contacts-box item with the contact's photo and display name, and the action set to the id.
	 */
	private static PanelItem loadContact(int contactId) {
		PanelItem item = null;
		ContentResolver resolver = appContext.getContentResolver();
		Cursor cursor = null;
		try { 
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts._ID + " = ? ", new String[]{ String.valueOf(contactId) }, null);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			// Returns null without trying the version query.
			return item;
		}
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
		            item = new PanelItem(ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX, ActionHelper.ActionType.ACTION_CONTACTS_BOX);
		            item.icon = ContactNumberUtils.getContactPhoto(contactId);
		            item.action = String.valueOf(contactId);
		            item.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		        }
			} catch (Exception e) {
				// keep what was read so far
			} finally {
				IoUtils.closeCursor(cursor);
			}
		}
		
		// Without a contact row there is no item, so the version query is skipped.
		if (null == item) return item;
		// take the highest raw contact version as the item's priority
		try {
			cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
					new String[]{ContactsContract.RawContacts.VERSION},  ContactsContract.RawContacts.CONTACT_ID + "=? ", 
					new String[]{ String.valueOf(contactId) }, null);
			if (cursor != null) {
				try {
					int version;
					while (cursor.moveToNext()) {
						// With raw contact versions 3 and 7, priority ends as 7 unless it already
						// started higher.
						version = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
						// just simply set the max as version
						item.priority = item.priority < version ? version : item.priority;
					}
				} catch (Exception e) {
					// keep the priority found so far
				} finally {
					IoUtils.closeCursor(cursor);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return item;
	}

	/**
	 * One package from the favorites asset, with the order used to sort favorites.
	 */
	final class FavoriteEntry {
		String packageName;
		int    order;										
		FavoriteEntry(String action, int order) {
			this.packageName  = action;
			this.order     = order;
		}
	}
}
