/*
 * Theme store screen: a paged tab layout whose pages are ThemeFragment instances, one for each tab
 * label that ThemeDataModel provides, with a search mode in the toolbar. Expanding the search item
 * builds a SearchResultView overlay below the toolbar on first use. Submitting a query starts a
 * search in ThemeDataModel, and the reply comes back through onLoadFinished or onError tagged with
 * a request id, so replies to older searches are dropped. lastWeight holds the weight of the last
 * result received and is reset to -1 for each new query. An intent extra can also start an
 * immediate update check.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.baseclass.PageActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AlternatingSpacingDecoration;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFGridLayoutManager;
import com.calbevex.easytouch.module.common.view.common.SearchResultView;
import com.calbevex.easytouch.module.common.selectpanel.constants.DimenConstants;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.TabInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.view.adapter.ThemeShopAdapter;
import com.calbevex.easytouch.module.update.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class ThemeShopActivity extends PageActivity implements
        SearchView.OnCloseListener, SearchView.OnQueryTextListener, LoadTheme.LoadDataListener {

    /**
     * Set from the model each time getPageTitles runs.
     */
    private List<TabInfo> tabs;
    /**
     * Created only when an intent asks for it; released before being replaced and in onDestroy.
     */
    private UpdateChecker updateChecker;
    /**
     * searchView is set when the options menu is built; searchResultView and resultAdapter stay
     * null until the search item first expands.
     */
    SearchView searchView;
    SearchResultView searchResultView;
    ThemeShopAdapter resultAdapter;
    /**
     * Weight of the last theme in the latest non-empty reply, passed back as the paging position;
     * reset to -1 on each new query.
     */
    int lastWeight;
    /**
     * Incremented before every search call; only replies carrying the current value are handled.
     */
    int requestId;
    /**
     * Last submitted query; cleared to empty on collapse so the same text submitted again starts a
     * new search.
     */
    String searchQuery;

    @Override
    public void onLoadFinished(Object data, int loadRequestId) {
        List<ThemeInfo> results = (List<ThemeInfo>) data;
        // Drops replies that arrive after destruction or belong to an older request, e.g. with
        // requestId at 3 a late reply tagged 2 is ignored.
        if (isDestroyed() || requestId != loadRequestId) return;
        // A null or empty reply leaves the adapter and lastWeight unchanged.
        if (results == null || results.isEmpty()) { // 返回空的列表 【显示空视图】
            searchResultView.showError(2);
        } else {// 否则 显示列表
            // Results are appended, not replaced, and the last item's weight becomes the position,
            // e.g. weights 90, 80, 70 leave lastWeight at 70.
            lastWeight = results.get(results.size() - 1).getWeight();
            resultAdapter.addThemes(results);
            searchResultView.refresh();
            // 隐藏空视图
            searchResultView.showResults();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared model; onDestroy pairs it with release(this).
        ThemeDataModel.getInstance().init(this);
        tabLayout.setTabMode(0);

        setFloatingButtonClickListener(new ThemeShopEditClickListener(this));
        // The boolean setting loader runs only when a network is available.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new MainLoaders.BooleanSettingLoader().execute(new DefaultSubscriber(), false);
        }
        // The launching intent is handled the same way as intents later delivered to onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected final String getToolbarTitle() {
        return getString(R.string.theme_shop_title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only a from_where value of 1 starts a check; a missing extra or any other value does
        // nothing, and an earlier checker is released first so only one stays live.
        if (intent != null && intent.hasExtra("from_where")) {
            int from = intent.getIntExtra("from_where", -1);
            if (from == 1) {
                if (updateChecker != null) {
                    updateChecker.release();
                }
                updateChecker = UpdateChecker.create(this)
                        .setCheckMode(UpdateChecker.CheckMode.IMMEDIATE);
                updateChecker.startCheck();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeDataModel.getInstance().release(this);
        if (updateChecker != null) {
            updateChecker.release();
        }
    }

    @Override
    protected final Fragment createFragment(int index) {
        return ThemeFragment.newInstance(index);
    }

    @Override
    protected final List<String> getPageTitles() {
        // Titles follow the model's current tab list, one per tab and in the same order.
        tabs = ThemeDataModel.getInstance().getTabs();
        List<String> result = new ArrayList<>(tabs.size());
        for (TabInfo tab : tabs) {
            result.add(tab.getLabel());
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // theme_shop_menu
        getMenuInflater().inflate(R.menu.theme_shop_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Ties the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        // Recolours the SearchView's inner text field, found by its search_src_text id, to white
        // text with a grey hint.
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        searchText.setHintTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextListener(this);
        // Display菜单展开/缩放监听器
        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Hides the my-theme item while search is open; collapse shows it again.
                        setMyThemeMenuVisible(false);
                        searchView.setQueryHint(getString(R.string.search_theme));
                        // The overlay, its two-column grid and its adapter are built on first
                        // expand and reused afterwards; the overlay is added over the content view
                        // with its top margin at the toolbar's bottom, so the toolbar stays
                        // uncovered.
                        if (searchResultView == null) {
                            searchResultView = (SearchResultView) LayoutInflater.from(ThemeShopActivity.this)
                                    .inflate(R.layout.search_result_layout, null);
                            resultAdapter = new ThemeShopAdapter(ThemeShopActivity.this);
                            searchResultView.setLayoutManager(new AnimRFGridLayoutManager(ThemeShopActivity.this, 2));
                            searchResultView.setResultAdapter(resultAdapter);
                            searchResultView.resultList.addItemDecoration(new AlternatingSpacingDecoration(getResources()
                                    .getDimensionPixelSize(R.dimen.recycleview_item_spacing)));
                            // 添加到父容器上
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.topMargin = toolbar.getBottom();
                            ((FrameLayout) findViewById(android.R.id.content)).addView(searchResultView, lp);
                            // Set click listener
                            searchResultView.setClickEmptyListener(new SearchResultView.ClickEmptyListener() {
                                @Override
                                public void onEmptyClick() {
                                    searchView.clearFocus();
                                }

                                @Override
                                public void onRetryClick() {
                                    // Retry repeats the stored query from the stored lastWeight
                                    // with a new request id, so a late reply to the failed request
                                    // is ignored.
                                    searchResultView.showLoading();
                                    ThemeDataModel.getInstance().searchThemes(lastWeight,
                                            searchQuery, ++requestId, ThemeShopActivity.this);
                                }
                            });
                            // Set load data listener
                            searchResultView.setLoadDataListener(new ThemeShopLoadMoreListener(ThemeShopActivity.this));
                        }
                        searchResultView.setVisibility(View.VISIBLE);
                        // Removes the toolbar's start inset while searching; collapse restores it
                        // to the icon size.
                        setToolbarContentInsetStart(0);
                        // We want to expand
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        setMyThemeMenuVisible(true);
                        if (searchResultView != null) {
                            // Clearing searchQuery means resubmitting the previous text after
                            // reopening runs a new search instead of being skipped.
                            searchResultView.hideAll();
                            searchQuery = "";
                        }
                        setToolbarContentInsetStart(DimenConstants.ICON_SIZE);
                        // We want to collapse
                        return true;
                    }
                });
        ActivityLauncher.setupMenuItems(this, new int[]{R.id.search});
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mytheme) {
            startActivity(new Intent(this, MyThemeActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setMyThemeMenuVisible(boolean visible) {
        // Called only from the search expand and collapse callbacks, by which point the menu has
        // been inflated.
        Menu menu = toolbar.getMenu();
        MenuItem myTheme = menu.findItem(R.id.mytheme);
        myTheme.setVisible(visible);
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }

    // Search
    @Override
    public boolean onQueryTextSubmit(String query) {
        // With no network, state 1 is shown and nothing is sent. The same query as last time is
        // ignored; a new one clears the list, resets lastWeight to -1 and searches with a new
        // request id.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            searchResultView.showError(1);
        } else {
            if (!query.equals(searchQuery)) {
                searchQuery = query;
                searchResultView.showLoading();
                resultAdapter.setThemes(null);
                searchResultView.refresh();
                lastWeight = -1;
                ThemeDataModel.getInstance().searchThemes(lastWeight, query, ++requestId, ThemeShopActivity.this);
            }
        }
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not search; only submitting does.
        return false;
    }

    @Override
    public void onError(int errorCode, int loadRequestId) {
        // Stale or post-destroy errors are dropped as in onLoadFinished; code 2 shows state 3, and
        // any other code shows state 1, the same state used for no network.
        if (isDestroyed() || requestId != loadRequestId) return;
        if (errorCode == 2) {
            searchResultView.showError(3);
        } else {
            searchResultView.showError(1);
        }
    }

}
