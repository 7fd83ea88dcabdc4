/*
 * Search-screen operations on query history, the home URL and jump-URL lookup, plus teardown.
 */
package com.calbevex.easytouch.module.search.presenter;

import android.database.Cursor;

public interface SuggestionStore
{
    Cursor getSuggestions();

    void saveQuery(String query);

    String getSearchUrl();

    void deleteSuggestion(String id);

    void dispose();

    void loadJumpUrl(String query);
}
