/*
 * Edits the corner rounding of the search bar and the floating panel backgrounds, using two 0–100
 * seek bars, and offers a change-picture button. A WallpaperPickPresenter, created in onAttach,
 * does the work. Moving the panel bar calls onTabSelected and moving the search bar calls
 * onTabChanged. The presenter answers with showPanelRound or showSearchBarRound, which apply the
 * drawable and dispatch event 14 with 2 or 1; ThemeIconEditFragment listens for those. In the
 * other direction, an event 14 with 3 and a package name from that fragment re-selects the theme
 * here.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseFragment;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.common.view.common.LoadingView;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AlternatingSpacingDecoration;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFGridLayoutManager;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;
import com.calbevex.easytouch.module.theme.apply.ThemeTabPresenter;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.adapter.ThemeShopAdapter;
import com.calbevex.easytouch.module.theme.view2.ThemeGridView;

import java.util.List;

/**
 * Implements the grid host, so the presenter pushes results back through the final show/append
 * methods below.
 */
public class ThemeFragment extends BaseFragment implements ThemeGridView.Host {

    private SwipeRefreshLayout swipeRefresh;
    private AnimRFRecyclerView recyclerView;
    LoadingView loadingView;
    View errorContainer;
    private TextView errorHint;

    private ThemeShopAdapter adapter;
    /**
     * Read from the arguments in onCreateView; it stays 0 when the fragment has no arguments.
     */
    int themeType;
    private Snackbar snackbar;
    ThemeGridView.Listener listener;

    /**
     * With the instance retained across activity recreation, the presenter built here outlives
     * each view, and onDestroy runs only when the fragment is finally discarded.
     */
    public ThemeFragment() {
        setRetainInstance(true);
        listener = new ThemeTabPresenter(this);
    }

    /**
     * The type is stored under "theme_type", the key onCreateView reads back.
     */
    public static ThemeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("theme_type", type);
        ThemeFragment fragment = new ThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        // A retained fragment keeps its fields across views, so the old Snackbar, tied to the
        // previous root, is dropped and showNoUpdate builds one on the new view.
        snackbar = null;
        // refresh view
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.
                holo_orange_light, android.R.color.holo_green_light);
        // Moves the refresh spinner's resting position 24dp down from the top.
        swipeRefresh.setProgressViewOffset(false, 0, DensityUtil.dpToPx(24.0F));
        swipeRefresh.setOnRefreshListener(new ThemeFragmentRefreshListener(this));

        // recycler view
        recyclerView = (AnimRFRecyclerView) root.findViewById(R.id.recycler_view);

        // The adapter exists only when arguments are set, so the fragment must come from
        // newInstance; showThemes and appendThemes use it without a check.
        if (getArguments() != null) {
            themeType = getArguments().getInt("theme_type");
            adapter = new ThemeShopAdapter(getContext());
        }

        // Two-column grid.
        recyclerView.setLayoutManager(new AnimRFGridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new AlternatingSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.recycleview_item_spacing)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadDataListener(new ThemeFragmentLoadMoreListener(this));

        // loadingView
        loadingView = (LoadingView) root.findViewById(R.id.loading_view);
        // error view
        errorContainer = root.findViewById(R.id.error_container);
        // A tap on the error area is passed to ThemeFragmentSwitchClickListener, which holds this
        // fragment.
        errorContainer.setOnClickListener(new ThemeFragmentSwitchClickListener(this));
        errorHint = (TextView) root.findViewById(R.id.error_hint);
        return root;
    }

    @Override
    public final int getThemeType() {
        return this.themeType;
    }

    @Override
    public final void showThemes(List<ThemeInfo> items) {
        new StringBuilder(" pos=").append(themeType).append(" items size=").append(items == null ? 0 : items.size());
        // Switches to the content state, the reverse of showError: the loading and error views are
        // hidden and the list is shown. The whole list is then replaced, not appended.
        loadingView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);

        adapter.setThemes(items);
        //change data
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void showError(int errorStatus) {
        new StringBuilder(" pos=").append(themeType).append("  errorStatus=").append(errorStatus);
        loadingView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);

        // Status 1 gets the network-unavailable message; any other value gets the generic load
        // error.
        if (errorStatus == 1) {
            this.errorHint.setText(getString(R.string.error_load_theme_network_not_available));
        } else {
            this.errorHint.setText(getString(R.string.error_load_theme));
        }
    }

    @Override
    public final void appendThemes(List<ThemeInfo> items) {
        // The load-more footer is hidden first in both branches. A null or empty page then marks
        // the end of the list instead of adding rows.
        recyclerView.hideFooter();
        if (items == null || items.isEmpty()) {
            recyclerView.showNoMore();
        } else {
            adapter.addThemes(items);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void showNoUpdate() {
        //refresh view
        swipeRefresh.setRefreshing(false);
        // The snackbar is built once per view and reused. The isShown check keeps repeated
        // pull-to-refresh calls from restarting it while it is still visible.
        if (snackbar == null) {
            snackbar = Snackbar.make(getView(), R.string.swipe_no_update, Snackbar.LENGTH_SHORT);
        }
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    public final void showLoadMoreError() {
        recyclerView.hideFooter();
        // Unlike showNoUpdate, a new long Snackbar is made on each call.
        Snackbar.make(getView(), R.string.toast_server_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder(" pos=").append(themeType);

        new StringBuilder(" pos=").append(themeType);
        // Every resume resets to the loading state and asks the presenter for a fresh first page,
        // so coming back to the tab reloads it.
        loadingView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        listener.loadThemes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder(" pos=").append(themeType);
        // The presenter is released only in onDestroy, which for a retained fragment runs once,
        // when the fragment is removed for good.
        listener.release();
    }

}
