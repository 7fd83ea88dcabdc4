/*
 * ViewPager subclass that changes only how it tests its children for horizontal scrolling.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose children never take over horizontal drags.
 */
public class ViewPagerScrollSmooth extends ViewPager {

	public ViewPagerScrollSmooth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerScrollSmooth(Context context) {
		super(context);
	}

	/**
	 * Returning false tells the pager that no child can scroll by dx, so it intercepts horizontal
	 * drags itself even over scrollable children.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return false;
	}
}
