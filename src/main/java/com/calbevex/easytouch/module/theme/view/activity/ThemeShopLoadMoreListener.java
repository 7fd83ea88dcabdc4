/*
 * Requests the next page of shop search results when the list scrolls to its end, reusing the
 * activity's last weight and search query.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;

final class ThemeShopLoadMoreListener implements AnimRFRecyclerView.OnLoadDataListener {

    private final ThemeShopActivity activity;

    ThemeShopLoadMoreListener(ThemeShopActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore()
    {
        ThemeShopActivity themeShopactivity = activity;
        // requestId is pre-incremented and stored, so each load-more sends a new id: 3 becomes 4
        // and 4 is passed. The activity itself receives the results.
        ThemeDataModel.getInstance().searchThemes(themeShopactivity.lastWeight, themeShopactivity.searchQuery, ++themeShopactivity.requestId, themeShopactivity);
    }
}
