package com.calbevex.easytouch.module.search;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.webkit.WebView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.search.view.SearchWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.SearchPortalServer;

/**
 * Web search against the stand-in search portal on portal.example:443: a submitted query goes to
 * the jump-URL endpoint and its page is loaded, and the query becomes a recent suggestion.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebViewTest {
    private SearchPortalServer portal;
    private ActivityController<SearchWebViewActivity> controller;
    private SearchWebViewActivity activity;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        portal = new SearchPortalServer(443).start();
        controller = Robolectric.buildActivity(SearchWebViewActivity.class).setup();
        activity = controller.get();
        searchView = activity.findViewById(R.id.search_view);
    }

    @After
    public void tearDown() {
        if (portal != null) portal.stop();
    }

    private void submit(String query) {
        searchView.setQuery(query, true);
        // the platform's search framework hands the submitted query to the searchable activity
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private List<String> savedQueries() {
        List<String> queries = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(
                Uri.parse("content://com.calbevex.easytouch.SearchSuggestionsProvider/suggestions"),
                new String[] {"query"}, null, null, null)) {
            while (cursor.moveToNext()) {
                queries.add(cursor.getString(0));
            }
        }
        return queries;
    }

    private List<String> suggestions() {
        searchView.setQuery("", false);
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        List<String> texts = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            texts.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return texts;
    }

    @Test
    public void submittedQueryOpensThePortalsPageAndIsSuggestedLater() {
        WebView web = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://portal.example/Search.html?"));

        submit("red fox");

        await("the jump page", () -> "http://portal.example/search?q=red+fox".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(suggestions().contains("red fox"));
    }

    @Test
    public void onlyTheFiveLatestQueriesAreKept() {
        for (int i = 1; i <= 6; i++) {
            String query = "query " + i;
            submit(query);
            // the platform saves each query on a thread of its own: one at a time keeps their order
            await("the saved " + query, () -> savedQueries().contains(query));
            // the next query is made a second later: the history is ordered by the (looper) time of each save
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // the history is trimmed when the suggestions are shown
        await("the trimmed suggestions", () -> suggestions().size() <= 5);
        List<String> kept = suggestions();
        assertEquals(5, kept.size());
        assertTrue(!kept.contains("query 1"));
    }

    @Test
    public void downloadOverHttpsOpensTheLink() {
        WebView web = activity.findViewById(R.id.web_view);
        shadowOf(web).getDownloadListener().onDownloadStart("https://portal.example/files/app.apk", "agent",
                "attachment", "application/vnd.android.package-archive", 100);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/files/app.apk", opened.getDataString());
    }
}
