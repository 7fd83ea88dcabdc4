/*
 * Plain view holder for a header or the footer view from WrapperAdapter, keeping a reference to
 * that adapter.
 */
package com.calbevex.easytouch.ui.lmview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class WrapperViewHolder
        extends RecyclerView.ViewHolder {
    final WrapperAdapter adapter;

    public WrapperViewHolder(WrapperAdapter paramWrapperAdapter, View paramView) {
        super(paramView);
        this.adapter = paramWrapperAdapter;
    }
}
