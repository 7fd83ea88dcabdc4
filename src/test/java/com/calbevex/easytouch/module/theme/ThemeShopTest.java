/*
 * Opens the theme shop activity under Robolectric against a local theme server that serves
 * ThemeTestHost.THEME_DATA, waits for the first tab to list a theme, then submits a search from
 * the toolbar and checks the result list. setUp prepares the storage and starts the server before
 * any activity is built, and tearDown stops it after each test.
 */
package com.calbevex.easytouch.module.theme;

import static com.calbevex.easytouch.module.theme.ThemeTestHost.await;
import static com.calbevex.easytouch.module.theme.ThemeTestHost.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ThemeServer;

/**
 * The theme shop against the stand-in theme server on catalog.example:8080 (the JVM's hosts file
 * points the name at 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopTest {
    private ThemeServer server;

    @Before
    public void setUp() throws Exception {
        // Grants read and write external storage, marks the card as mounted and registers its free
        // space, so the shop can store themes.
        ThemeTestHost.storage();
        // start() returns the server itself, so the reference that tearDown stops is kept here.
        server = new ThemeServer(ThemeTestHost.THEME_DATA, 8080).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchShowsOnlyMatchingThemes() {
        ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
        View root = shop.getWindow().getDecorView();
        // Polls for up to 15 seconds, idling the main looper between tries, until a shown TextView
        // reads exactly "Forest", so the search never runs before the catalog has loaded.
        await("the first tab", () -> findText(root, "Forest") != null);

        MenuItem search = shop.toolbar.getMenu().findItem(R.id.search);
        // The search action is expanded first so its SearchView is open; passing true to setQuery
        // submits the query as well as typing it.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("fore", true);

        View results = shop.findViewById(R.id.result_list);
        // findText matches the whole text, so this waits for the full title "Forest", not for the
        // typed "fore".
        await("a search result", () -> findText(results, "Forest") != null);
        // findText skips views that are not visible, so an "Ocean" row that is hidden also passes.
        assertNull(findText(results, "Ocean"));
        assertNotNull(findText(results, "Forest"));
    }
}
