/*
 * Handles load-more in the icon edit list by calling the fragment listener's onTabSelected with
 * index 2.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;

final class ThemeIconEditLoadMoreListener implements AnimRFRecyclerView.OnLoadDataListener {

    private final ThemeIconEditFragment fragment;

    ThemeIconEditLoadMoreListener(ThemeIconEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore()
    {
        // The fixed 2 is passed on every load-more, regardless of which tab is showing.
        fragment.listener.onTabSelected(2);
    }
}
