/*
 * Lets the user pick panel items from tabbed pages (function, app, contact and shortcut types) and
 * reports the result when the screen closes. The launching intent's RequestValues decide the tabs
 * shown, the toolbar title and the pick mode. Tabs are enabled by bits of typeMask, and
 * getPageTitles fills tabTypes, which getCurrentPanelType then uses for search, select-all and
 * confirmation. Item taps from the page adapters and from the search overlay all reach
 * onItemAction, which acts by pick mode. PanelItemCache is acquired in onCreate and released in
 * onDestroy, which also dispatches event 2 with the request and the chosen selection.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.PageActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.constants.DimenConstants;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.SelectAllActionProvider;
import com.calbevex.easytouch.module.common.selectpanel.view.adapter.PanelAdapter;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.SearchResultView;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPanelSelectActivity extends PageActivity
        implements SearchView.OnCloseListener, SearchView.OnQueryTextListener,
        SelectAllActionProvider.OnSelectAllListener, PanelAdapter.OnPanelItemListener {

    /**
     * Default source value; with no request extra the title falls back to the single-click gesture
     * text.
     */
    private static final int MAIN_PANEL_ACTIVITY = 1;
    /**
     * Maps a page position to its panel type.
     */
    private SparseIntArray tabTypes;
    /**
     * Copied from RequestValues.fromWhere; chooses the toolbar title, and the value 10 hides
     * search and shows the select-all action.
     */
    private int gestureType = MAIN_PANEL_ACTIVITY;
    /**
     * Bit mask of the tabs to show.
     */
    private int typeMask = 65535;

    /**
     * Result handed out by onDestroy; set by a single pick or by confirmSelection, and left null
     * when the screen closes without a choice.
     */
    private PanelEvent selection;
    /**
     * Copied from clickMode: 1 picks one item and finishes, 2 launches an app item, 3 is
     * multi-select; the default 0 matches no branch in onItemAction, so taps do nothing.
     */
    private int pickMode;
    /**
     * Null when the intent has no "tag_request" extra; still passed to each fragment and to the
     * closing dispatch.
     */
    private RequestValues requestValues;
    /**
     * Created in onCreateOptionsMenu; multi-select taps read its checkBox, so the menu must exist
     * before items are tapped.
     */
    private SelectAllActionProvider selectAllProvider;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra, the defaults stay: gestureType 1, every tab bit set in typeMask,
        // pickMode 0.
        requestValues = getIntent().getParcelableExtra("tag_request");
        if (requestValues != null) {
            gestureType = requestValues.fromWhere;
            typeMask = requestValues.tabFlag;
            pickMode = requestValues.clickMode;
        }
        // The fields are assigned before super.onCreate, so any overridden hook it calls (title,
        // page titles) sees the requested values rather than the defaults.
        super.onCreate(savedInstanceState);
        // Loads the cache for the requested tab mask and source; paired with the release in
        // onDestroy.
        PanelItemCache.getInstance().acquire(this, typeMask, gestureType);
        // In multi-select mode the floating button starts hidden; onItemAction and
        // onSelectAllChanged show it once something is selected.
        if (pickMode == 3/*多选模式*/) {
            setFloatingButtonClickListener(new MainPanelClickListener(this));
            floatingButton.setImageResource(R.drawable.nf_app_add_confirm);
            floatingButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final String getToolbarTitle() {
        // Any value without a case, such as 8, falls back to the base class title.
        switch (gestureType) {
            case MAIN_PANEL_ACTIVITY:
                return getString(R.string.gesture_click);
            case 2:
                return getString(R.string.gesture_double_click);
            case 3:
                return getString(R.string.gesture_three_click);
            case 4:
                return getString(R.string.gesture_long_click);
            case 5:
                return getString(R.string.gesture_three_click);
            case 6:
                return getString(R.string.change_settting_box_title);
            case 7:
                return getString(R.string.selectpanel_please_choose);
            case 9:
                return getString(R.string.advance_notify_widget_setting);
            case 10:
                return getString(R.string.selectpanel_notification_title);
            default:
                return super.getToolbarTitle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The guard keeps repeated onResume calls from adding a second listener to the pager.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                    // Search visibility depends on the current page's panel type, so it is
                    // recomputed on every page change; select-all depends only on gestureType.
                    setSearchVisible(isSearchAvailable());
                    setSelectAllVisible((gestureType == 10));
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Balances the acquire in onCreate.
        PanelItemCache.getInstance().release(this);
        // Event 2 carries the request and the selection, which is null if nothing was picked.
        EventDispatcher.getInstance().dispatch(2, requestValues, selection);
    }

    @Override
    protected final Fragment createFragment(int position) {
        // Relies on getPageTitles having already filled tabTypes for this position.
        return SelectPanelFragment.newInstance(tabTypes.get(position), requestValues);
    }

    @Override
    protected final List<String> getPageTitles() {
        // The map is rebuilt on each call, and each key is the current size, so positions stay
        // consecutive. Example: typeMask 10 (bits 2 and 8) gives position 0 as type 0 (function)
        // and position 1 as type 2 (contacts), in the same order as the titles. Bit 1 is never
        // tested.
        tabTypes = new SparseIntArray();
        List<String> list = new ArrayList<>();
        if ((typeMask & 2) != 0) {
            tabTypes.put(tabTypes.size(), 0); //将功能分类索引放到list中
            list.add(getString(R.string.str_function));
        }
        if ((typeMask & 4) != 0) {
            tabTypes.put(tabTypes.size(), 1);
            list.add(getString(R.string.str_app));
        }
        if ((typeMask & 8) != 0) {
            tabTypes.put(tabTypes.size(), 2);
            list.add(getString(R.string.str_contacts));
        }
        if ((typeMask & 0x10) != 0) {
            tabTypes.put(tabTypes.size(), 3);
            list.add(getString(R.string.str_shortcut));
        }
        return list;
    }

    /**
     * Search overlay and its adapter, created on the first search expansion and reused after that.
     */
    SearchResultView searchResultView;
    SearchResultAdapter searchAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_panel_select, menu);

        /** search */
        MenuItem searchItem = menu.findItem(R.id.search);
        // Kept in a field because the expand listener and the empty-area click use it later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        searchText.setHintTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionExpand(MenuItem menuitem) {
                // Only apps (1) and contacts (2) get a specific hint; other types keep whatever
                // hint is already set.
                switch (getCurrentPanelType()) {
                    case 1:
                        searchView.setQueryHint(
                                getString(R.string.search_app));
                        break;
                    case 2:
                        searchView.setQueryHint(
                                getString(R.string.search_contacts));
                        break;
                    default:
                        break;
                }

                // Built only once. It is added over the whole content frame with its top margin at
                // the toolbar's bottom, so it covers the pages but not the toolbar; later
                // expansions only make it visible again.
                if (searchResultView == null) {
                    searchResultView = (SearchResultView) LayoutInflater.from(MainPanelSelectActivity.this).inflate(R.layout.search_result_layout, null);
                    searchResultView.setNeedLoadMore(false);
                    searchAdapter = new SearchResultAdapter(MainPanelSelectActivity.this);
                    searchResultView.setResultAdapter(searchAdapter);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.topMargin = toolbar.getBottom();
                    FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
                    frameLayout.addView(searchResultView, lp); //添加搜索结果内容布局
                    //监听搜索结果内容布局里的点击listener
                    searchResultView.setClickEmptyListener(new SearchResultView.ClickEmptyListener() {
                        @Override
                        public final void onRetryClick() {

                        }

                        @Override
                        public final void onEmptyClick() {
                            searchView.clearFocus();
                        }

                    });
                }
                searchResultView.setVisibility(View.VISIBLE);
                // The toolbar's start inset is zero while the search is expanded; collapsing
                // restores it to ICON_SIZE.
                setToolbarContentInsetStart(0);
                return true;
            }

            @Override
            public final boolean onMenuItemActionCollapse(MenuItem menuitem) {
                if (searchResultView != null) {
                    searchResultView.hideAll();
                } //复原搜索界面

                setToolbarContentInsetStart(DimenConstants.ICON_SIZE);

                return true;
            }
        });

        // Sets the state for the first page, because the page listener fires only when the page
        // changes.
        setSearchVisible(isSearchAvailable());

        /** select all */
        MenuItem selectItem = menu.findItem(R.id.select);
        selectAllProvider = new SelectAllActionProvider(this);
        MenuItemCompat.setActionProvider(selectItem, selectAllProvider);
        setSelectAllVisible((gestureType == 10));
        // Set after the provider is attached; checkbox changes then reach onSelectAllChanged.
        selectAllProvider.listener = this;

        return true;
    }

    private boolean isSearchAvailable() {
        // Search is hidden on the function tab (type 0) and whenever the source is 10.
        return gestureType != 10 && getCurrentPanelType() != 0; //通知多选不需要搜索
    }

    private void setSearchVisible(boolean visible) {
        // The null checks allow this to run from the page listener before the menu has been
        // created.
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.search);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    private void setSelectAllVisible(boolean visible) {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.select);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    SearchView searchView;

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView perform its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke searches the cache for the current page's type, and a null or empty
        // result becomes an empty list. The error view appears only when the query is non-empty
        // and nothing matched, so clearing the query shows an empty list without an error. The
        // error text is the app message for type 1 and the contact message for any other type.
        List<PanelItemInfo> searchResults = PanelItemCache.getInstance().search(getCurrentPanelType(), newText);
        SearchResultAdapter searchResultAdapter = searchAdapter;
        if (searchResults != null && !searchResults.isEmpty()) {
            searchResultAdapter.items = searchResults;
        } else {
            searchResultAdapter.items = Collections.emptyList();
        }
        searchResultView.refresh();
        if (newText.length() != 0 && (searchResults == null || searchResults.isEmpty())) {
            searchResultView.showError(2);
            searchResultView.setErrorHintText(getCurrentPanelType() == 1 ? R.string.select_panel_search_no_result_app :
                    R.string.select_panel_search_no_result_contact);
        } else {
            searchResultView.hideError();
            searchResultView.showResults();
        }
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }

    /**
     * Row adapter for the search overlay. Rows are bound like panel rows but without letter or
     * selection state, and a row tap is forwarded as a short click to onItemAction.
     */
    private final class SearchResultAdapter extends RecyclerView.Adapter implements LinearItemView.OnItemClickListener {
        /**
         * Replaced as a whole by onQueryTextChange; starts empty, so the overlay shows no rows
         * before the first query.
         */
        List<PanelItemInfo> items = Collections.emptyList();
        Context context;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchItemViewHolder holder1 = (SearchItemViewHolder) holder;
            PanelItemInfo panelItemInfo = items.get(position);
            LinearItemView linearItemView = holder1.linearView;
            linearItemView.setTitle(panelItemInfo.label);
            linearItemView.setDrawable(panelItemInfo.icon);
            linearItemView.setItemEnabled(panelItemInfo.enabled);
            // Disabled items are still listed, with a different title colour.
            if (panelItemInfo.enabled) {
                linearItemView.setTitleColor(getResources().getColor(R.color.panel_select_panel_title));
            } else {
                linearItemView.setTitleColor(getResources().getColor(R.color.common_black_text));
            }
            // The tag carries the item so that onItemClick can recover it from the row view.
            linearItemView.setTag(panelItemInfo);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
            LinearItemView linearItemView = (LinearItemView) LayoutInflater.from(context).inflate(R.layout.common_linearitemview_layout, null);
            linearItemView.setOnLiearItemClickListener(this);
            return new SearchItemViewHolder(linearItemView);
        }

        SearchResultAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onItemClick(LinearItemView itemView) {
            PanelItemInfo panelItemInfo = (PanelItemInfo) itemView.getTag();
            // A row without a tag is ignored.
            if (panelItemInfo != null) {
                onItemAction(panelItemInfo, false);
            }
        }

        final class SearchItemViewHolder extends RecyclerView.ViewHolder {
            LinearItemView linearView;

            private SearchItemViewHolder(LinearItemView linearview) {
                super(linearview);
                linearView = linearview;
            }
        }
    }

    @Override
    public final void onItemAction(PanelItemInfo panelItemInfo, boolean longClick) {
        // Single pick: records the item's type, key and item, then finishes; onDestroy delivers
        // the selection.
        if (pickMode == 1) {
            selection = new PanelEvent(panelItemInfo.type, panelItemInfo.key, panelItemInfo);
            finish();
        } else if (pickMode == 2 && panelItemInfo.id == 200) {
            if (longClick) {
                OemCompat.canAccessItem(this, panelItemInfo.key);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(panelItemInfo.packageName, panelItemInfo.extra));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (ActivityLauncher.launch(this, intent, 0)) {
                    EventDispatcher.getInstance().dispatch(16, false, false);
                }
            }
            finish();
        } else if (pickMode == 3/*多选模式*/) {
            //多选
            PanelItemCache panelItemCache = PanelItemCache.getInstance();
            List<PanelItemInfo> selectItems = panelItemCache.getEnabledItems(panelItemInfo.type);
            floatingButton.setVisibility(selectItems.size() > 0 ? View.VISIBLE : View.GONE);
            List<PanelItemInfo> allItems = panelItemCache.getItems(panelItemInfo.type);
            selectAllProvider.checkBox.setChecked(allItems.size() == selectItems.size());
        }
    }

    @Override
    public final void onSelectAllChanged(boolean selectAll) {
        //通知多选
        if (pickMode == 3) {
            PanelItemCache panelItemCache = PanelItemCache.getInstance();
            int panelType = getCurrentPanelType();
            TaskRunner.checkThread(0);
            // Waits until the current type's items are loaded before reading them from the cache.
            panelItemCache.awaitLoaded(panelType);
            List<PanelItemInfo> panelItems = panelItemCache.items.get(panelType);
            if (panelItems != null && panelItems.size() > 0) {
                // Marks every cached item of the current type. Event 38 then lets each panel
                // adapter update its own list and redraw, and the button is shown only after
                // selecting all.
                for (PanelItemInfo panelItemInfo : panelItems) {
                    panelItemInfo.selected = selectAll;
                }
            }
            EventDispatcher.getInstance().dispatch(38, selectAll, null);
            floatingButton.setVisibility(selectAll ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Confirms the selected items of the current page and closes the screen.
     */
    final void confirmSelection() {
        // Builds a PanelEvent for the current type and its list of items. With nothing returned it
        // neither sets a selection nor closes the screen.
        int currentPanelType = getCurrentPanelType();
        List<PanelItemInfo> selectItems = PanelItemCache.getInstance().getEnabledItems(currentPanelType);
        if (selectItems.size() > 0) {
            selection = new PanelEvent(currentPanelType, selectItems);
            finish();
        }
    }

    final int getCurrentPanelType() {
        // SparseIntArray.get returns 0 for a missing key, so a mask with no tab bits reads as the
        // function type.
        return tabTypes.get(viewPager.getCurrentItem());
    }
}
