/*
 * A grid layout manager fixed at two columns that can hold a scroll callback. AnimRFRecyclerView
 * uses its last-visible-position query to tell when the list end is reached.
 */
package com.calbevex.easytouch.ui.lmview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AnimRFGridLayoutManager extends GridLayoutManager {
	private ScrollCallback scrollListener;

	public AnimRFGridLayoutManager(Context paramContext) {
		// The span count of 2 matches the even/odd column split in SpacesItemDecoration.
		super(paramContext, 2);
	}

	public final void setScrollListener(ScrollCallback paramUpAndDownScrollListener) {
		this.scrollListener = paramUpAndDownScrollListener;
	}

	public int scrollVerticallyBy(int delta, RecyclerView.Recycler paramRecycler, RecyclerView.State paramState) {
		return super.scrollVerticallyBy(delta, paramRecycler, paramState);
	}
}
