/*
 * Wraps a media store cursor so that each row becomes a MediaItem built from the row's id and the
 * query's base URI; a null cursor acts as an empty one.
 */
package com.calbevex.easytouch.module.camera.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Pictures of one media store query, oldest first; the column 0 of the query is the id.
 */
public final class MediaCursor {
    private final ContentResolver resolver;
    private final Uri baseUri;
    private final Cursor cursor;

    public MediaCursor(ContentResolver resolver, Uri baseUri, Cursor cursor) {
        this.resolver = resolver;
        this.baseUri = baseUri;
        this.cursor = cursor;
    }

    public final int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public final MediaItem getItem(int index) {
        // An out-of-range index makes moveToPosition fail and yields null; each call moves the one
        // shared cursor.
        if (cursor == null || !cursor.moveToPosition(index)) {
            return null;
        }
        return new MediaItem(resolver, baseUri, cursor.getLong(0));
    }

    public final void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
