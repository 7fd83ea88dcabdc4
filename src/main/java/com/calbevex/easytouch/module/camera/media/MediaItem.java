/*
 * Holds one picture's id and base URI and turns them, on request, into a content URI or a mini
 * thumbnail.
 */
package com.calbevex.easytouch.module.camera.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One picture of the media store.
 */
public final class MediaItem {
    private final ContentResolver resolver;
    private final Uri baseUri;
    private final long id;

    MediaItem(ContentResolver resolver, Uri baseUri, long id) {
        this.resolver = resolver;
        this.baseUri = baseUri;
        this.id = id;
    }

    public final Uri getUri() {
        // E.g. id 42 on the images content URI gives that URI with /42 appended.
        return ContentUris.withAppendedId(baseUri, id);
    }

    public final Bitmap getThumbnail() {
        return MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
    }
}
