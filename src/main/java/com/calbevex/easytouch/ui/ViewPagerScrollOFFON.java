package com.calbevex.easytouch.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose scrolling can be switched on and off.
 * */
public class ViewPagerScrollOFFON extends ViewPager {

	private boolean scrollEnabled = true;

	public ViewPagerScrollOFFON(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		// While disabled, every scrollTo is dropped, including the pager's own settling, so the
		// offset stays where it was.
		if (this.scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

	/**
	 * Set scroll enable
	 */
	public void setScrollEnable(boolean enable) {
		this.scrollEnabled = enable;
	}

}
