/*
 * Grid layout manager that AnimRFRecyclerView recognises: when the view's posted run() finds an
 * instance of this class, it stores a placeholder listener in it and installs a span lookup that
 * stretches headers and the footer across the full row. Apart from that it behaves as a plain
 * GridLayoutManager.
 */
package com.calbevex.easytouch.module.common.view.common.RecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link android.support.v7.widget.RecyclerView.LayoutManager LayoutManager} that lays out items in a
 * {@link AnimRFRecyclerView} with elements arranged in each grid.
 */

public class AnimRFGridLayoutManager extends GridLayoutManager {

    /**
     * Package-visible so that AnimRFRecyclerView.run() can assign it directly.
     */
    PlaceholderListener listener;

    public AnimRFGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AnimRFGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AnimRFGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Passes the scroll straight to GridLayoutManager, so scrolling is unchanged.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }


}
