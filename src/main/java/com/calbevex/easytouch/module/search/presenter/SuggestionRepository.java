/*
 * Store behind the search screen. It reads the recent-query history through the suggestions
 * content provider and trims it, saves new queries, and deletes single entries. It builds the home
 * search URL from device details. It also starts the asynchronous jump-URL lookup, whose result
 * goes to the UrlLoadListener. Reads, saves and deletes all use the same provider authority.
 */
package com.calbevex.easytouch.module.search.presenter;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.SearchRecentSuggestionsProvider;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.SearchRecentSuggestions;
import android.telephony.TelephonyManager;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.search.model.JumpUrlRepository;
import com.calbevex.easytouch.module.search.model.SuggestionsTable;
import com.calbevex.easytouch.module.search.view.UrlLoadListener;

public final class SuggestionRepository implements SuggestionStore
{
    /**
     * Receives the looked-up URL; it is held for the repository's lifetime.
     */
    UrlLoadListener view;

    private JumpUrlRepository repository;

    public SuggestionRepository(UrlLoadListener urlLoadListener)
    {
        this.view = urlLoadListener;
        repository = new JumpUrlRepository();
    }

    @Override public Cursor getSuggestions()
    {
        SuggestionsTable.InstanceHolder.getInstance();
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.calbevex.easytouch.SearchSuggestionsProvider");
        // The suggest-query path with an empty filter argument returns every stored query, newest
        // first.
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String[] selectionArgs = new String[] { "" };
        Uri uri = builder.build();
        Cursor suggestionCursor = ETApplication.getInstance().getContentResolver().query(uri, null, " ?", selectionArgs, null);
        if (suggestionCursor != null)
        {
            // Only one row is removed per call, the last and therefore oldest: six rows become
            // five, and seven become six.
            boolean maxThan5 = suggestionCursor.getCount() > 5;
            if (maxThan5)
            {
                if (suggestionCursor.moveToLast())//历史只保留五条
                {
                    SuggestionsTable.deleteByIds(new String[]
                                    {
                                            suggestionCursor.getString(suggestionCursor.getColumnIndex("_id"))
                                    }
                    );

                    // Requery refreshes the same cursor, so the rows it returns no longer include
                    // the deleted entry.
                    suggestionCursor.requery();
                }
            }
        }

        return suggestionCursor;
    }

    @Override public void saveQuery(String query)
    {
        SuggestionsTable.InstanceHolder.getInstance();
        SearchRecentSuggestions searchRecentSuggestions = new SearchRecentSuggestions(ETApplication.getInstance(),
                        "com.calbevex.easytouch.SearchSuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        // Queries-only mode stores just the text, so the second-line argument is null.
        searchRecentSuggestions.saveRecentQuery(query, null);
    }

    @Override public void deleteSuggestion(String id)
    {
        SuggestionsTable.InstanceHolder.getInstance();
        SuggestionsTable.deleteByIds(new String[] { id });
    }

    @Override public String getSearchUrl()
    {
        TelephonyManager tm = (TelephonyManager) ETApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String mcc = tm.getNetworkOperator();
        // Rebuilt on every call from current device values; onBackPressed compares the WebView's
        // URL against this string.
        return "https://portal.example/Search.html?mcc=" + mcc + "&language=" + DeviceInfo.getLanguage2()
                        + "&os_version=" + Build.VERSION.RELEASE + "&ad_num=10&ned=" + DeviceInfo.getCountry2() + "&ad_unit=classic_search";
    }

    @Override public void loadJumpUrl(String query)
    {
        // Each call starts a new request. The mapped string arrives in onNext and goes to the
        // view, including the empty string the parser returns for unusable replies.
        repository.execute(new DefaultSubscriber()
        {
            @Override public void onNext(Object o)
            {
                String url = (String) o;
                view.showUrl(url);
            }
        }, new JumpUrlRepository.RequestParams(query));

    }

    @Override public void dispose()
    {
        // Forwards to the use case; the activity calls this from onDestroy.
        repository.dispose();
    }
}
