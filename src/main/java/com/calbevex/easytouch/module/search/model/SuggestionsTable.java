/*
 * Deletes recent-search rows directly through the suggestions provider's content URI. A lazily
 * created singleton is also available through InstanceHolder.
 */
package com.calbevex.easytouch.module.search.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.calbevex.easytouch.application.ETApplication;

public final class SuggestionsTable
{
    private final String path;

    private final int threshold;

    private SuggestionsTable()
    {
        path = "suggestions";
        threshold = 5;

    }

    public static void deleteByIds(String[] deleteIds)
    {
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.calbevex.easytouch.SearchSuggestionsProvider");
        builder.appendPath("suggestions");
        // There is one placeholder, so the id array must hold exactly one element for the delete
        // to bind.
        String where = "_id=?";
        Uri uri = builder.build();
        ETApplication.getInstance().getContentResolver().delete(uri, where, deleteIds);
    }

    public static final class InstanceHolder
    {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily and only once.
         */
        private static final SuggestionsTable instance = new SuggestionsTable();

        public static SuggestionsTable getInstance()
        {
            return instance;
        }
    }
}
