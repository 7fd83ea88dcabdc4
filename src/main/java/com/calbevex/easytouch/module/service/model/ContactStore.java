/*
 * Each stored row holds a contact id, an app ("phone", "sms" or "email"), the joined values in
 * key, the mime type, an enabled flag and data_order. createEntity gives both stored rows and
 * freshly queried contacts the same PanelItemEntity shape. queryContacts builds entries from the
 * system contacts, save (directly or through cacheContacts) writes them, and getCachedContacts
 * reads them back sorted by data_order. The database is opened writable in the constructor and
 * kept for the store's life.
 */
package com.calbevex.easytouch.module.service.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.module.service.model.db.ColumnIndices;
import com.calbevex.easytouch.module.service.model.db.DatabaseHelper;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries (call, message, email) of each contacts box. The entries kept for a box are the rows
 * of the communications table with the box's contact id; the entries a contact offers are read
 * from the system contacts.
 */
public final class ContactStore {
    /**
     * Mime types that pick phone or email rows in ContactNumberUtils; each one is also stored with
     * its entry.
     */
    private static final String MIME_PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String MIME_EMAIL = "vnd.android.cursor.item/email_v2";

    public SQLiteDatabase database;
    /**
     * Every query and delete here filters this table by contact_id.
     */
    public String tableName = "communications";
    private final Context context;

    ContactStore(Context context) {
        this.context = context;
        // Opened once here; every method uses this handle.
        this.database = new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * The stored entries of the contact, in stored order, or null when none is stored.
     */
    public List<PanelItemEntity> getCachedContacts(int contactId) {
        List<PanelItemEntity> entities = null;
        Cursor cursor = null;
        try {
            // With a null projection all columns come back, and CommunicationColumns looks up
            // their indices.
            cursor = database.query(tableName, null, "contact_id = ? ",
                    new String[]{String.valueOf(contactId)}, null, null, "data_order");
            ColumnIndices.CommunicationColumns columns = new ColumnIndices.CommunicationColumns(cursor);
            while (cursor.moveToNext()) {
                PanelItemEntity entity = createEntity(cursor.getInt(columns.contactId),
                        cursor.getString(columns.app), cursor.getString(columns.key),
                        cursor.getString(columns.mimeType), cursor.getInt(columns.dataOrder));
                // is_enable is stored as 0/1 and overrides the true that createEntity sets.
                entity.enabled = cursor.getInt(columns.isEnable) != 0;
                // The list is created only when a row exists, so a contact with no rows gives
                // null; ContactBoxTask checks for that.
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                entities.add(entity);
            }
        } finally {
            // Closed in finally, also when reading a row throws.
            IoUtils.closeCursor(cursor);
        }
        return entities;
    }

    /**
     * Every entry the contact offers: call and message for its phone numbers, email for its
     * addresses. Empty when it has neither.
     */
    public List<PanelItemEntity> queryContacts(int contactId) {
        List<PanelItemEntity> entities = new ArrayList<>();
        String[] numbers = ContactNumberUtils.queryContactData(context, contactId, MIME_PHONE);
        String[] emails = ContactNumberUtils.queryContactData(context, contactId, MIME_EMAIL);
        // Numbers give two entries with the same joined numbers, call at order 0 and message at
        // order 1; email then takes order 2, or 0 when there are no numbers.
        if (numbers != null) {
            entities.add(createEntity(contactId, "phone", join(numbers), MIME_PHONE, entities.size()));
            entities.add(createEntity(contactId, "sms", join(numbers), MIME_PHONE, entities.size()));
        }
        if (emails != null) {
            entities.add(createEntity(contactId, "email", join(emails), MIME_EMAIL, entities.size()));
        }
        return entities;
    }

    /**
     * A null list is ignored and deletes nothing; an empty list clears the contact's rows.
     */
    public void cacheContacts(List<PanelItemEntity> entities, int contactId) {
        if (entities != null) {
            save(entities, contactId);
        }
    }

    /**
     * Replaces the stored entries of the contact with the given ones, numbered in list order.
     */
    public void save(List<PanelItemEntity> entities, int contactId) {
        // The delete and the inserts share one transaction; an exception skips
        // setTransactionSuccessful, so endTransaction rolls back and the old rows stay.
        database.beginTransaction();
        try {
            database.delete(tableName, "contact_id = ? ", new String[]{String.valueOf(contactId)});
            // data_order is reassigned 0, 1, 2… from list position; entity.order is not written.
            int order = 0;
            for (PanelItemEntity entity : entities) {
                ContentValues values = new ContentValues();
                values.put("contact_id", contactId);
                // primaryValue is stored as the app, secondaryValue as the joined values, and
                // extraValue as the mime type.
                values.put("app", entity.primaryValue);
                values.put("key", entity.secondaryValue);
                values.put("is_enable", entity.enabled ? 1 : 0);
                values.put("data_order", order++);
                values.put("mime_type", entity.extraValue);
                database.insert(tableName, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Folds the values through appendNumber starting from null; an empty array returns null.
     */
    private static String join(String[] values) {
        String joined = null;
        for (String value : values) {
            joined = ContactNumberUtils.appendNumber(joined, value);
        }
        return joined;
    }

    /**
     * title is the icon's resource name, label the text shown under it.
     */
    private PanelItemEntity createEntity(int contactId, String app, String values, String mimeType, int order) {
        PanelItemEntity entity = new PanelItemEntity();
        entity.actionType = contactId;
        entity.primaryValue = app;
        entity.secondaryValue = values;
        entity.extraValue = mimeType;
        entity.order = order;
        entity.enabled = true;
        int iconRes;
        int labelRes;
        // Anything other than "sms" or "email", "phone" included, gets the call icon and label.
        if ("sms".equals(app)) {
            entity.title = "ic_sms";
            iconRes = R.drawable.ic_sms;
            labelRes = R.string.menu_cantact_sms;
        } else if ("email".equals(app)) {
            entity.title = "ic_email";
            iconRes = R.drawable.ic_email;
            labelRes = R.string.contact_email;
        } else {
            entity.title = "ic_mobilephone";
            iconRes = R.drawable.ic_mobilephone;
            labelRes = R.string.menu_cantact_call;
        }
        // Label and icon are resolved from resources now; title keeps the icon's name as text.
        entity.label = context.getString(labelRes);
        entity.icon = ContextCompat.getDrawable(context, iconRes);
        return entity;
    }
}
