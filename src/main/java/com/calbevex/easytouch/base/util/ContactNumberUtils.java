package com.calbevex.easytouch.base.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.calbevex.easytouch.application.ETApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads contacts (ids, versions, numbers, addresses, photos) and packs a contact's values (phone
 * numbers or email addresses) into one stored string.
 */
public final class ContactNumberUtils {

    private static final String TAG = "ContactNumberUtils";

    /** Joins the values of one stored string; no number or address contains it. */
    private static final String SEPARATOR = "|";

    private ContactNumberUtils() {
    }

    // ---- stored values

    /** {@code values} with {@code value} added at the end. */
    public static String appendNumber(String values, String value) {
        if (TextUtils.isEmpty(value)) {
            return values;
        }
        return TextUtils.isEmpty(values) ? value : values + SEPARATOR + value;
    }

    /** The values packed by {@link #appendNumber}, or null when there are none. */
    public static String[] splitValues(String values) {
        if (TextUtils.isEmpty(values)) {
            return null;
        }
        return values.split("\\" + SEPARATOR);
    }

    public static String[] splitNumbers(String values) {
        return splitValues(values);
    }

    // ---- contacts

    /** Each contact's version: the highest version of its raw contacts. */
    public static SparseIntArray getContactVersions(Context context) {
        SparseIntArray versions = new SparseIntArray();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                int contactId = cursor.getInt(0);
                int version = cursor.getInt(1);
                if (version > versions.get(contactId)) {
                    versions.put(contactId, version);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return versions;
    }

    public static SparseIntArray getContactIdMap(Context context) {
        return getContactVersions(context);
    }

    /** The contact's values of one kind ({@code mimeType}: phone numbers, email addresses), or null when it has none. */
    public static String[] queryContactData(Context context, int contactId, String mimeType) {
        List<String> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA1},
                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{String.valueOf(contactId), mimeType}, null);
            while (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(0);
                if (!TextUtils.isEmpty(value) && !values.contains(value)) {
                    values.add(value);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    /** The ids of the contacts in the call log, most recent call first, each once. */
    public static List<Integer> loadContactIds(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER},
                    null, null, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (String number : numbers) {
            try {
                cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                        new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ids.add(cursor.getInt(0));
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return new ArrayList<>(ids);
    }

    /** The contact's photo at {@code width} x {@code height}, or null when it has none. */
    public static Drawable getContactPhoto(int contactId, int width, int height) {
        Context context = ETApplication.getInstance();
        InputStream in = null;
        try {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (width > 0 && height > 0) {
                bitmap = DrawableUtils.toBitmap(bitmap, width, height);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** The contact's photo at its own size, or null. */
    public static Drawable getContactPhoto(int contactId) {
        return getContactPhoto(contactId, 0, 0);
    }

    // ---- labels

    /**
     * The type label (Mobile, Home, ...) that the contacts give each value of {@code values}
     * ("" when none is found). {@code emails} selects email addresses instead of phone numbers.
     */
    private static String[] buildTypeLabels(Context context, String[] values, boolean emails) {
        if (values == null) {
            return null;
        }
        String mimeType = emails ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = "";
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.Data.DATA2, ContactsContract.Data.DATA3},
                        ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.DATA1 + " = ?",
                        new String[]{mimeType, values[i]}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int type = cursor.getInt(0);
                    String custom = cursor.getString(1);
                    CharSequence label = emails
                            ? ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, custom)
                            : ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, custom);
                    labels[i] = label == null ? "" : label.toString();
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return labels;
    }

    /** The phone type label of each number, for the item of {@code actionType}. */
    public static String[] buildLabels(Context context, String[] numbers, int actionType) {
        return buildTypeLabels(context, numbers, false);
    }

    /** The email type label of each address, for the item of {@code actionType}. */
    public static String[] buildEmailLabels(Context context, String[] addresses, int actionType) {
        return buildTypeLabels(context, addresses, true);
    }
}
