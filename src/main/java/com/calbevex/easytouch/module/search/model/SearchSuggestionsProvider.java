/*
 * Recent-query store on the platform suggestions provider, saving query text only, under the
 * authority the search classes use.
 */
package com.calbevex.easytouch.module.search.model;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider
{
    public SearchSuggestionsProvider()
    {
        setupSuggestions("com.calbevex.easytouch.SearchSuggestionsProvider", DATABASE_MODE_QUERIES);
    }
}
