/*
 * Handles the list's load-more event for a theme fragment by asking the fragment's listener to
 * load the next page.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;

final class ThemeFragmentLoadMoreListener implements AnimRFRecyclerView.OnLoadDataListener {

    private final ThemeFragment fragment;

    ThemeFragmentLoadMoreListener(ThemeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore()
    {
        // Only the fragment's themeType and listener are read; the listener must be set before the
        // list can request more data.
        ThemeFragment themefragment = fragment;
        (new StringBuilder(" pos=")).append(themefragment.themeType);
        themefragment.listener.loadMore();
    }
}
