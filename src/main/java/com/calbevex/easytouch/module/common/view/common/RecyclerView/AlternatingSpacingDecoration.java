package com.calbevex.easytouch.module.common.view.common.RecyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Uniform horizontal and vertical space with left offset and right offset. 
 * The offsets are alternate for each column.
 * 
 */

public final class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Spacing in px
	 */
	private int spacing;
	
	public AlternatingSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}
	
	/**
	 * 均衡设置间距
	 */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildLayoutPosition(view);
        // Laid out for two columns: even positions get the full gap on the left, odd on the right,
        // so neighbours are spacing / 2 twice apart. Example: spacing 10 gives 10,5 then 5,10.
        outRect.left = (index % 2 == 0 ? spacing : spacing / 2);
        outRect.right = (index % 2 == 0 ? spacing / 2 : spacing);
        outRect.bottom = spacing;
        // Only positions 0 and 1 get a top gap; later rows are separated by the bottom gap above
        // them.
        if(index == 0 || index == 1) {
        	outRect.top = spacing;
        } 
    }
    
}
