/*
 * Sizes grid cells for the wrapped adapter so that header and footer rows span the whole row,
 * while each data item takes one column.
 */
package com.calbevex.easytouch.ui.lmview;

import android.support.v7.widget.GridLayoutManager;

final class FooterSpanSizeLookup
        extends GridLayoutManager.SpanSizeLookup {
    final AnimRFRecyclerView recyclerView;

    FooterSpanSizeLookup(AnimRFRecyclerView recylcerView, AnimRFGridLayoutManager gridLayoutManager) {
        this.recyclerView = recylcerView;
        this.layoutManager = gridLayoutManager;
    }

    final AnimRFGridLayoutManager layoutManager;


    /**
     * The wrapper is read at every call, so it must be a WrapperAdapter by the time layout runs.
     * With 2 spans, the footer gets 2.
     */
    public final int getSpanSize(int paramInt) {
        int i = 1;
        if ((((WrapperAdapter) this.recyclerView.wrapperAdapter).isHeader(paramInt)) || (((WrapperAdapter) this.recyclerView.wrapperAdapter).isFooter(paramInt)))
            i = this.layoutManager.getSpanCount();
        return i;
    }
}
