/*
 * Item decoration giving every item half the spacing on each side, so neighbouring items end up
 * one full spacing apart.
 */
package com.calbevex.easytouch.module.common.view.common.RecyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Universal horizontal and vertical spacing.
 * 
 */

public final class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
	/**
	 * 单位间距
	 */
	private int spacing;
	
	public UniformSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * 均衡设置间距
	 */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses integer division: spacing 9 gives 4 per side, so neighbours sit 8 px apart.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.top = spacing / 2;
    }
    
}
