/*
 * Full-screen dialog, shown as a system alert window, where the user picks a panel item for a
 * gesture or setting. onCreate reads the gesture, tab flags and click mode from RequestValues and
 * asks PanelItemCache to load items. It then builds one SelectPanelView page per enabled tab bit
 * and keeps a position-to-tab-type map, which drives the search hint and whether search is shown.
 * Search text goes to PanelItemCache.search and fills an overlay list. An item picked from a page
 * or from search results goes through onItemAction, which records it and dismisses. dismiss
 * unregisters listeners, releases the cache, dispatches event 2 with the request and pending item
 * unless that is suppressed, and drops its views.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.ShortcutActivityDelegate;
import com.calbevex.easytouch.module.common.selectpanel.constants.DimenConstants;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.selectpanel.view.activity.MainPanelSelectActivity;
import com.calbevex.easytouch.module.common.selectpanel.view.adapter.PanelAdapter;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.SearchResultView;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SelectPanelDialog extends Dialog implements SearchView.OnCloseListener,
		SearchView.OnQueryTextListener, EventDispatcher.EventListener, PanelAdapter.OnPanelItemListener {
    /**
     * Created lazily on the first expansion of the search item and null again after dismiss;
     * onQueryTextChange expects it to exist, which holds once search has been expanded.
     */
    SearchResultAdapter searchResultAdapter;
    /**
     * Taken from requestValues.fromWhere; values 1 to 8 pick the toolbar title and any other value
     * gives an empty title. Stays 1 when no RequestValues is passed.
     */
    private int gestureType = 1;
    /**
     * 1 records the picked item as a PanelEvent for the dismiss event; 2 launches or handles
     * id-200 items directly; any other value, including the default 0, only records
     * PanelEvent.EMPTY.
     */
    private int clickMode; //点击实现的方式
    /**
     * May be null; it is passed to each page, to the dismiss event and to the shortcut activity,
     * and cleared at dismiss.
     */
    private RequestValues requestValues;

    /**
     * Tab bit mask: 2 enables type 0, 4 type 1, 8 type 2 and 0x10 type 3. The default 0xffff
     * enables all four when no RequestValues is given. The mask is also passed to
     * PanelItemCache.acquire.
     */
    private int panelFlags = 0xffff;

    private PanelPagerAdapter pagerAdapter;

     Toolbar toolbar;
     TabLayout tabLayout;
     ViewPager viewPager;

     SearchView searchView;
     Window window;

     SearchResultView searchResultView;
     Context context;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Item reported with event 2 at dismiss. It is null until an item action and PanelEvent.EMPTY
     * when the action recorded no real item.
     */
    private PanelEvent pendingItem;
    /**
     * Cleared for an id-201 hand-off to BlankActivity in mode 1 or for a null item, so dismiss
     * skips both event 2 and the analytics log.
     */
    private boolean shouldNotify = true;

    /**
     * With null requestValues the field defaults stay in force: gesture 1, every tab bit set,
     * click mode 0.
     */
    public SelectPanelDialog(Context context, RequestValues requestValues) {
        super(context, R.style.AppTheme);
        this.context = context;
        this.requestValues = requestValues;
        if(requestValues !=  null) {
            gestureType = requestValues.fromWhere;
            panelFlags = requestValues.tabFlag;
            clickMode = requestValues.clickMode;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the search overlay can later be added to the window's content frame.
        window = getWindow();
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);

        // TYPE_SYSTEM_ALERT places the dialog above other apps' windows, which Android allows only
        // with the system-alert-window permission.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        // 开始去获取该类型的所有item
        PanelItemCache.getInstance().acquire(context, panelFlags, gestureType);

        setContentView(R.layout.common_page_activity_layout);
        // An outside touch cancels the dialog, and Dialog.cancel ends in dismiss, so the same
        // cleanup and event dispatch run.
        setCanceledOnTouchOutside(true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title, back icon, menu and search wiring are all set up only when the layout
        // provides a toolbar.
        if(toolbar != null) {
            String title;
            // Maps gestureType to a title string; 3 and 5 share the same string.
            switch (gestureType) {
                case 1 :
                    title = context.getString(R.string.gesture_click);
                    break;
                case 2 :
                    title = context.getString(R.string.gesture_double_click);
                    break;
                case 3 :
                    title = context.getString(R.string.gesture_three_click);
                    break;
                case 4 :
                    title = context.getString(R.string.gesture_long_click);
                    break;
                case 5 :
                    title = context.getString(R.string.gesture_three_click);
                    break;
                case 6 :
                    title = context.getString(R.string.change_settting_box_title);
                    break;
                case 7 :
                    title = context.getString(R.string.selectpanel_please_choose);
                    break;
                case 8 :
                    title = context.getString(R.string.str_select_app);
                    break;
                default :
                    title = "";
                    break;
            }
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_title_back));
            toolbar.setNavigationOnClickListener(new DismissClickListener(this));
            toolbar.inflateMenu(R.menu.menu_panel_select);
            // The menu's select item is hidden, so only the search item is available here.
            toolbar.getMenu().findItem(R.id.select).setVisible(false);
            MenuItem searchMenuItem = toolbar.getMenu().findItem(R.id.search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

            // The searchable configuration is looked up under MainPanelSelectActivity's component;
            // any failure is swallowed, and filtering still works through the query listener.
            try {
                searchView.setSearchableInfo(searchManager.getSearchableInfo
                        (new ComponentName(context.getPackageName(), MainPanelSelectActivity.class.getName())));
            } catch (Exception e) { }

            // Recolors the SearchView's inner text field, found by its id: white text and a grey
            // hint.
            final TextView txtSearch = ((TextView) searchView.findViewById(R.id.search_src_text));
            txtSearch.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            txtSearch.setHintTextColor(ContextCompat.getColor(context, R.color.common_grey_text));
            // The dialog itself receives text changes, where all filtering happens, and close
            // events.
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);

            //监听SearchView的运用
            MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                    new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    // The hint follows the current tab: type 1 gets the app hint and type 2 the
                    // contacts hint. Other types keep whatever hint was set before.
                    switch (getCurrentTabType()) {
                        case 1:
                            searchView.setQueryHint(context.getString(R.string.search_app));
                            break;

                        case 2:
                            searchView.setQueryHint(context.getString(R.string.search_contacts));
                            break;
                    }

                    // The overlay is built once, on first expansion, and reused afterwards. It
                    // fills the content frame below the toolbar and keeps one adapter for every
                    // later query.
                    if (searchResultView == null) {
                        searchResultView = (SearchResultView) LayoutInflater.from(context).inflate(R.layout.search_result_layout, null);
                        searchResultView.setNeedLoadMore(false);
                        searchResultAdapter = new SearchResultAdapter(context);
                        searchResultView.setResultAdapter(searchResultAdapter);

                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                        // Read at expand time, after layout, so the result list begins just under
                        // the toolbar.
                        params.topMargin = toolbar.getBottom();
                        FrameLayout content = (FrameLayout) window.findViewById(android.R.id.content);

                        content.addView(searchResultView, params);
                        searchResultView.setClickEmptyListener(new SearchResultView.ClickEmptyListener() {
                            @Override
                            public void onEmptyClick() {
                                // Tapping the empty state only takes focus off the search field;
                                // the overlay stays.
                                searchView.clearFocus();
                            }

                            @Override
                            public void onRetryClick() {

                            }
                        });
                    }
                    searchResultView.setVisibility(View.VISIBLE);
                    // Removes the inset after the navigation icon while searching; collapse
                    // restores it to DimenConstants.ICON_SIZE.
                    toolbar.setContentInsetStartWithNavigation(0);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    if (searchResultView != null) {
                        // The overlay stays attached so the next expansion can reuse it.
                        searchResultView.hideAll();
                    }
                    toolbar.setContentInsetStartWithNavigation(DimenConstants.ICON_SIZE);
                    return true;
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // add tabs
        List<View> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The pages, titles and tabTypes lists are filled in the same order, so index i describes
        // one tab in each. Example: panelFlags 0x0C sets positions 0→1 and 1→2, so page 0 shows
        // type 1 items.
        tabTypes = new SparseIntArray();

        if((panelFlags & 2) != 0) {
            tabTypes.put(tabTypes.size(), 0);
            pages.add(SelectPanelView.create(context, 0, requestValues, this));
            titles.add(context.getString(R.string.str_function));
        }

        if((panelFlags & 4) != 0) {
            tabTypes.put(tabTypes.size(), 1);
            pages.add(SelectPanelView.create(context, 1, requestValues, this));
            titles.add(context.getString(R.string.str_app));
        }

        if((panelFlags & 8) != 0) {
            tabTypes.put(tabTypes.size(), 2);
            pages.add(SelectPanelView.create(context, 2, requestValues, this));
            titles.add(context.getString(R.string.str_contacts));
        }

        if((panelFlags & 0x10) != 0) {
            tabTypes.put(tabTypes.size(), 3);
            pages.add(SelectPanelView.create(context, 3, requestValues, this));
            titles.add(context.getString(R.string.str_shortcut));
        }

        // With zero or one enabled tab, the tab strip is hidden and the toolbar's scroll flags are
        // cleared, so the toolbar stays fixed in the app bar.
        if (titles.size() <= 1) {
            tabLayout.setVisibility(View.GONE); //tab个数小于2 不要标签栏
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams())
                    .setScrollFlags(0);

        } else {
            for(String title : titles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }
        }

        // set up pager
        pagerAdapter = new PanelPagerAdapter(pages, titles);
        viewPager.setAdapter(pagerAdapter);
        // Links tabs and pages so that selecting either one moves the other; tab labels come from
        // the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // add listeners
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSearchVisible(getCurrentTabType() == 1 || getCurrentTabType() == 2);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // At start, as on page changes afterwards, search shows only for types 1 and 2.
        setSearchVisible(getCurrentTabType() == 1 || getCurrentTabType() == 2);
        // Event 27 lets other components close the dialog through onEvent. The registration is
        // removed in dismiss.
        EventDispatcher.getInstance().register(27, this);
    }

    @Override
    public final void dismiss() {
        // The back icon, cancel, onItemAction and onEvent all end here. super.dismiss clears
        // isShowing, so a repeated call does nothing.
        if (isShowing()) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
            EventDispatcher.getInstance().unregister(27, this);
            PanelItemCache.getInstance().release(context);

            // Listeners of event 2 get requestValues and pendingItem. pendingItem is null when the
            // dialog closes with no item action, for example after the back icon or an outside
            // touch.
            if (shouldNotify) {
                if (pendingItem != null) {
                    // Any non-null pendingItem is logged, including PanelEvent.EMPTY.
                    Analytics.logEvent(ETApplication.getInstance(), "MainPanel_AddApps");
                }

                EventDispatcher.getInstance().dispatch(2,
                        requestValues,
                        pendingItem);
            }

            super.dismiss();
            if (toolbar != null) {
                toolbar.removeAllViews();
                toolbar = null;
            }

            if (viewPager != null) {
                viewPager.setAdapter(null);

                // Empties the page list so the adapter no longer holds the SelectPanelView pages.
                pagerAdapter .pages.clear();
                pagerAdapter = null;
                viewPager = null;
            }

            if (tabLayout != null) {
                tabLayout.removeAllViews();
                tabLayout = null;
            }

            if (searchView != null) {
                searchView.removeAllViews();
                searchView = null;
            }

            if (searchResultView != null) {
                searchResultView.setResultAdapter(null);
                // Checked through searchResultView, since the view and its adapter are always
                // created together on the first search.
                searchResultAdapter.items.clear();
                searchResultAdapter = null;
                searchResultView = null;
            }

            if (requestValues != null) {
                requestValues = null;
            }

            if (pendingItem != null) {
                pendingItem = null;
            }

            ETApplication.getInstance().sdkHelper.reset();
        }
    }

    /**
     * 获得当前选中的TAB类型
     */
    final int getCurrentTabType() {
        // SparseIntArray returns 0 for a missing key, so an empty pager also reads as type 0.
        return tabTypes.get(viewPager.getCurrentItem());
    }

    /**
     * 设置SearchView是否显示
     */
    final void setSearchVisible(boolean visible) {
        // Called on every page change and once at the end of onCreate; it uses the toolbar, so a
        // toolbar must exist.
        toolbar.getMenu().findItem(R.id.search).setVisible(visible);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; results already
        // update on each text change.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {

        final int tabType = getCurrentTabType();
        // Searches only the current tab's items, once per text change.
        final List<PanelItemInfo> items = PanelItemCache.getInstance().search(tabType, newText);

        searchResultAdapter.setItems(items);
        searchResultView.refresh();
        // Empty text, or a non-empty result, shows the list. Otherwise error state 2 appears with
        // the app message on type 1 and the contact message on any other tab. Example: text with
        // no match on the contacts tab shows the contact message.
        if (newText.length() == 0 || (items != null && !items.isEmpty())) {
            searchResultView.hideError();
            searchResultView.showResults();
        } else {
            searchResultView.showError(2);
            int errorMsg = getCurrentTabType() == 1 ?
                    R.string.select_panel_search_no_result_app : R.string.select_panel_search_no_result_contact;
            searchResultView.setErrorHintText(errorMsg);
        }

        return false;
    }

    @Override
    public final void onItemAction(PanelItemInfo item, boolean longClick) {
        // Defaults to EMPTY, so any non-null item leaves something to report; only mode 1 replaces
        // it with a real PanelEvent.
        pendingItem = PanelEvent.EMPTY;

        if (item != null) {
            if(clickMode == 1) {
                pendingItem = new PanelEvent(item.type, item.key, item);
                // Id 201 opens BlankActivity with the item and request, using a
                // ShortcutActivityDelegate as its listener, and suppresses event 2 for this
                // dialog.
                if (item.id == 201) {
                    //try to launch blank activity, and handle shortcut
                    BlankActivity.setListener(new ShortcutActivityDelegate());
                    Intent launchIntent = new Intent(context, BlankActivity.class);
                    launchIntent.putExtra("shortcut_app_info", item);
                    launchIntent.putExtra("shortcut_request_value", requestValues);
                    // NEW_TASK is required to start an activity from a context that is not an
                    // activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLauncher.launch(context, launchIntent, 0);

                    shouldNotify = false;
                }
            } else if(clickMode == 2) {
                // Mode 2 acts only on id 200. A long press calls OemCompat.canAccessItem with the
                // item key, and a plain click launches the packageName/extra component as a
                // launcher activity. Other ids just close the dialog, and EMPTY is reported.
                if(item.id == 200) {
                    if(longClick) {
                        OemCompat.canAccessItem(context, item.key);
                    } else {
                        Intent startIntent = new Intent(Intent.ACTION_MAIN);
                        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startIntent.setComponent(new ComponentName(item.packageName, item.extra));
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        ActivityLauncher.launch(context, startIntent, 0);
                    }
                }
            }
        } else {
            // A null item closes the dialog with no event 2 and no analytics.
            shouldNotify = false;
        }

        // Every path ends in dismiss, so any item action closes the panel.
        dismiss();
    }

    @Override
    public final boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }

    /**
     * Inner class so that a tapped result can call the dialog's onItemAction.
     */
    private final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ItemViewHolder>
            implements LinearItemView.OnItemClickListener {
        List<PanelItemInfo> items = Collections.emptyList();
        Context context;

        SearchResultAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null or empty input becomes the shared empty list; otherwise the caller's list is stored
         * as is, without a copy.
         */
        public void setItems(List<PanelItemInfo> items) {
            if (items == null || items.isEmpty()) {
                this.items = Collections.emptyList();
            } else {
                this.items = items;
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(ItemViewHolder holder, int position) {
            PanelItemInfo item = items.get(position);

            LinearItemView convertView = holder.linearItemView;
            convertView.setTitle(item.label);
            convertView.setDrawable(item.icon);
            convertView.setItemEnabled(item.enabled);
            // Disabled items are still shown and tagged, with a black title and
            // setItemEnabled(false).
            if (item.enabled) {
                convertView.setTitleColor(context.getResources().getColor(R.color.panel_select_panel_title));
            } else {
                convertView.setTitleColor(context.getResources().getColor(R.color.common_black_text));
            }

            // The tag carries the item through to onItemClick.
            convertView.setTag(item);
        }

        @Override
        public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearItemView convertView = (LinearItemView)
                    LayoutInflater.from(context).inflate(R.layout.common_linearitemview_layout, null);
            convertView.setOnLiearItemClickListener(this);
            return new ItemViewHolder(convertView);
        }

        @Override
        public final void onItemClick(LinearItemView view) {
            // Taps count as plain clicks (longClick false); a view with no tag is ignored.
            Object tag = view.getTag();
            if (tag != null) {
                SelectPanelDialog.this.onItemAction((PanelItemInfo) tag, false);
            }
        }

        final class ItemViewHolder extends RecyclerView.ViewHolder {
            LinearItemView linearItemView;

            private ItemViewHolder(LinearItemView linearItemView) {
                super(linearItemView);
                this.linearItemView = linearItemView;
            }
        }
    }

    /**
     * Holds page views built in advance. They are added to and removed from the container but
     * never rebuilt, and each page object is its own view.
     */
    private static final class PanelPagerAdapter extends PagerAdapter {
        List<View> pages;
        private List<String> titles;

        private PanelPagerAdapter(List<View> pages, List<String> titles) {
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Position-to-tab-type map built in onCreate and read by getCurrentTabType.
     */
    private SparseIntArray tabTypes;

    @Override
    public final void onEvent(int what, Object args1, Object args2) {
        // args1 is unboxed as an int status; only status 2 closes the dialog, and other values are
        // ignored.
        int erverStatus = (int) args1;
        if(2 == erverStatus) {
            dismiss();
        }
    }
}
