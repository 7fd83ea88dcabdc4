/*
 * Adds even spacing around items in a two-column grid. Outer edges get a full space and inner
 * edges get half.
 */
package com.calbevex.easytouch.ui.lmview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space = 0;

    public SpacesItemDecoration(int space)
    {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state)
    {
        int pos = parent.getChildLayoutPosition(view);
        // Even positions are taken as the left column. With a space of 8, a left item gets 8 left
        // and 4 right, a right item gets 4 left and 8 right, so the gap between them totals 8.
        outRect.left=pos%2==0? space:space/2;
        outRect.right=pos%2==0? space/2:space;
        outRect.bottom = space;
        // Only the first row, positions 0 and 1, gets top space, because each row's bottom space
        // separates it from the next row.
        if(pos==0||pos==1) outRect.top = space;
    }
}
