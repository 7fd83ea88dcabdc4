/*
 * Wraps an inner adapter so that positions run as header views, then the inner items, then exactly
 * one footer. Each method shifts a position by the header count before it delegates to the inner
 * adapter. Header and footer rows get the reserved view types -1 and -2, and onCreateViewHolder
 * turns these into WrapperViewHolders around stored views. The footer view is the same instance
 * that AnimRFRecyclerView shows, hides and sets state on.
 */
package com.calbevex.easytouch.ui.lmview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.ui.XFooterView;

import java.util.ArrayList;

final class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter innerAdapter;
    final AnimRFRecyclerView recyclerView;
    /**
     * Position i below the list size is header i.
     */
    private ArrayList<View> headerViews = new ArrayList();
    /**
     * Each header view holder created takes the next header in order. This depends on header
     * holders being created in position order and never recreated.
     */
    private int nextHeaderIndex = 0;
    private XFooterView footerView;

    public WrapperAdapter(AnimRFRecyclerView recyclerView,XFooterView paramXFooterView, RecyclerView.Adapter paramAdapter)
    {
        this.recyclerView = recyclerView;
        this.innerAdapter = paramAdapter;
        this.footerView = paramXFooterView;
    }

    /**
     * The footer count is fixed at one, so the footer is always the last position.
     */
    public static int getFooterCount()
    {
        return 1;
    }

    public final boolean isHeader(int paramInt)
    {
        return (paramInt >= 0) && (paramInt < this.headerViews.size());
    }

    public final boolean isFooter(int paramInt)
    {
        // With 5 inner items and no headers, the count is 6 and only position 5 is the footer.
        return (paramInt < getItemCount()) && (paramInt >= getItemCount() - getFooterCount());
    }

    /**
     * If the inner adapter's count throws, the error is printed and the wrapper reports 0 items.
     */
    public final int getItemCount()
    {
        try
        {
            if (this.innerAdapter != null)
                return this.headerViews.size() + getFooterCount() + this.innerAdapter.getItemCount();
            return this.headerViews.size() + getFooterCount();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return 0;
    }

    public final long getItemId(int paramInt)
    {
        int i = this.headerViews.size();
        // Headers, the footer, and every position when there is no inner adapter all report -1 as
        // their id.
        if ((paramInt < i) || (this.innerAdapter == null))
            return -1L;
        int j = paramInt - i;
        int k = this.innerAdapter.getItemCount();
        if (j < k)
            return this.innerAdapter.getItemId(j);
        return -1L;
    }

    /**
     * The inner adapter must not use -1 or -2 as its own view types, or its rows would be built as
     * headers or the footer.
     */
    public final int getItemViewType(int paramInt)
    {
        int i = this.headerViews.size();
        if (paramInt < i)
            return -1;
        int j = paramInt - i;
        if ((this.innerAdapter != null) && (j < this.innerAdapter.getItemCount()))
            return this.innerAdapter.getItemViewType(j);
        return -2;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        int i = this.headerViews.size();
        // Only inner positions are bound. Header and footer views are shown as they were created.
        int j = (paramInt >= i) && (this.innerAdapter != null) ? 1 : 0;
        int k = paramInt - i;
        if ((j != 0) && (k < this.innerAdapter.getItemCount()))
            this.innerAdapter.onBindViewHolder(paramViewHolder, k);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        RecyclerView.ViewHolder localViewHolder2;
        if (paramInt == -1)
            localViewHolder2 = new WrapperViewHolder(this,(View)this.headerViews.get(this.nextHeaderIndex++));
        else {
            switch (paramInt){
                default:
                    localViewHolder2 = this.innerAdapter.onCreateViewHolder(paramViewGroup, paramInt);
                    break;
                case -2:
                    // The footer is given match-parent width, wrap-content height and a full span.
                    // It is then hidden (8 is GONE) until scrolling reaches it.
                    StaggeredGridLayoutManager.LayoutParams localLayoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                    localLayoutParams.setFullSpan(true);
                    this.footerView.setLayoutParams(localLayoutParams);
                    this.recyclerView.footerView.setVisibility(8);
                    localViewHolder2 = new WrapperViewHolder(this,this.footerView);
                    break;
            }
        }
        return localViewHolder2;
    }
}
