/*
 * Search screen that pairs a SearchView with a progress WebView. On start the WebView loads the
 * home search URL from SuggestionStore, or a bundled failure page when offline. An empty query box
 * shows recent searches from the store. A submitted or chosen query goes to loadJumpUrl, and its
 * result comes back through showUrl. Links tapped inside pages and http or https downloads go to
 * SystemUtils.openUrl instead of loading here. Back returns to the home URL before it closes the
 * screen.
 */
package com.calbevex.easytouch.module.search.view;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.common.view.common.ProgressWebView;
import com.calbevex.easytouch.module.search.presenter.SuggestionRepository;
import com.calbevex.easytouch.module.search.presenter.SuggestionStore;

public class SearchWebViewActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
                View.OnFocusChangeListener, SearchSuggestionAdapter.DeleteListener, UrlLoadListener
{
    SuggestionStore repository;


    /**
     * URL of the last load that started, set in onPageStarted; onBackPressed checks it together
     * with getUrl.
     */
    String currentUrl;
    @BindView(R.id.search_view) SearchView mSearchView;
    @BindView(R.id.web_view) ProgressWebView mWebView;

    SearchSuggestionAdapter suggestionAdapter;

    /**
     * Only the first focus gain loads history; after that, onQueryTextChange handles the list.
     */
    boolean firstFocus = true;

    DownloadListener downloadListener = new WebDownloadListener(this);

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation a page starts goes to SystemUtils.openUrl, and returning true keeps
            // this WebView from loading it. loadUrl calls from this class do not pass through
            // here.
            SystemUtils.openUrl(SearchWebViewActivity.this, url);
            return true;
        }


        @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new SuggestionRepository(this);
        // Binding must come before any use of mWebView and mSearchView below.
        ButterKnife.bind(this, this);

        // Any exception here is swallowed, which skips the remaining settings and the initial
        // load.
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setDownloadListener(downloadListener);
            mWebView.setWebViewClient(webViewClient);

            // When offline, the screen starts on the bundled failure page instead of the home URL.
            if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                mWebView.loadUrl(repository.getSearchUrl());
            }
            else
            {

                mWebView.loadUrl("file:///android_asset/webfail.html");
            }
        } catch (Exception e) {

        }

        // Restyles the SearchView's inner views by their AppCompat ids. A failed lookup or cast is
        // printed and skips only the rest of this styling.
        try {
            mSearchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);

            SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
            textView.setTextColor(Color.argb(0xe9, 0x00, 0x00, 0x00));
            textView.setTextSize(16);

            ImageView searchButton = (ImageView) mSearchView.findViewById(R.id.search_go_btn);
            searchButton.setImageResource(R.drawable.ic_search_logo);
            int padding = DensityUtil.dpToPx(12.0F);
            searchButton.setPadding(padding, 0, padding, 0);

            ImageView magIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
            magIcon.setImageResource(R.drawable.searchpage_logo);


            LinearLayout v = (LinearLayout) mSearchView.findViewById(R.id.search_edit_frame);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (lp != null)
            {
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSearchView.setSubmitButtonEnabled(true);

        // The searchable metadata for this activity lets SearchView launch search intents on
        // submit.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        ComponentName searchName = getComponentName();
        SearchableInfo searchInfo = searchManager.getSearchableInfo(searchName);
        mSearchView.setSearchableInfo(searchInfo);

        suggestionAdapter = new SearchSuggestionAdapter(this);
        suggestionAdapter.deleteListener = this;
        mSearchView.setSuggestionsAdapter(suggestionAdapter);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSuggestionListener(this);
        mSearchView.setOnQueryTextFocusChangeListener(this);
    }

    @Override protected final int getLayoutResId()
    {
        return R.layout.search_webview_layout;
    }

    @Override public final void showUrl(String url)
    {
        String target = isWebUrl(url) ? url : "file:///android_asset/webfail.html";
        mWebView.loadUrl(target);
        setProgressBarIndeterminateVisibility(true);
    }

    private static boolean isWebUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        // Uri.parse gives a null scheme for strings without one, and a null scheme fails both
        // comparisons.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        performSearch(query);
        // Returning false lets SearchView continue its default submit, which sends a search intent
        // built from the searchable info; onNewIntent saves queries from such intents.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text shows the history, and any typed text clears the list; changeCursor closes
        // the cursor it replaces.
        if (TextUtils.isEmpty(newText)) {
            Cursor cursor = repository.getSuggestions();
            suggestionAdapter.changeCursor(cursor);
        } else {
            suggestionAdapter.changeCursor(null);
        }
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        SearchSuggestionAdapter adapter = this.suggestionAdapter;
        String query;
        // A position out of range gives a null query, which performSearch ignores.
        if (position >= 0 && position < adapter.getCursor().getCount()) {
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(position);
            query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        } else {
            query = null;
        }
        mSearchView.setQuery(query, true);
        performSearch(query);
        // Returning true marks the click as handled, so SearchView skips its own suggestion
        // launch.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && firstFocus) {
            firstFocus = false;
            String query = mSearchView.getQuery().toString();
            if (TextUtils.isEmpty(query)) {
                Cursor cursor = repository.getSuggestions();
                suggestionAdapter.changeCursor(cursor);
            }
        }
    }

    @Override public final void onDelete(String id)
    {
        repository.deleteSuggestion(id);
    }

    private void performSearch(String query) {
        // Empty queries are ignored. When online, the progress bar shows while the jump URL is
        // fetched, and the result arrives later in showUrl. When offline, the failure page shows
        // at once.
        if (!TextUtils.isEmpty(query)) {
            if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {

                mWebView.showProgress();
                repository.loadJumpUrl(query);
            }
            else
            {
                mWebView.loadUrl("file:///android_asset/webfail.html");
            }
        }
    }

    @Override
    public void onBackPressed() {
        String url = mWebView.getUrl();
        String targetUrl = repository.getSearchUrl();
        // Goes back to the home URL unless the WebView is already on it or last started loading
        // it; in that case the activity closes. Example: on a result page the first back shows
        // home, and the second back finishes.
        if (!targetUrl.equals(url) && !targetUrl.equals(currentUrl)) {
            showUrl(targetUrl);
        } else {
            finish();
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        String action = intent.getAction();
        // Only ACTION_SEARCH intents are saved to history; the query is not searched here.
        if (Intent.ACTION_SEARCH.equals(action))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            repository.saveQuery(query);
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Releases the store's request use case when the screen goes away.
        repository.dispose();
    }
}
