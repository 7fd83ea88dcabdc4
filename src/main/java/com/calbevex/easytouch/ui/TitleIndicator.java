/*
 * Horizontal scroll view meant to carry a row of tab radio buttons and a moving indicator.
 * setChecked forwards a selection to the radio group, setIndicatorLeft places the indicator by tab
 * index, and a runnable smooth-scrolls to a stored target x.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

public class TitleIndicator extends HorizontalScrollView {
	private int scrollOffset;
	private Path indicatorPath;
	private RadioGroup radioGroup;
	private int indicatorWidth;
	private final int indicatorColor;
	private int scrollTargetX;
	private int indicatorLeft;
	private boolean indicatorVisible;
	private int pendingAnchor;
	private Context context;
	private int lastIndex;

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollOffset = 0;
		indicatorLeft = 0;
		indicatorColor = 0xFFFF00;
		pendingAnchor = 0;
		indicatorVisible = true;
		indicatorPath = new Path();
		lastIndex = 0;
		
		this.tabCount = 0;
		this.tabWidth = 0;
		this.tabHeight = 0;
		
		setFocusable(true);
		this.context = context;
	}

	private int tabCount;

    private int tabWidth;

    private int tabHeight;
	
	public void setChecked(int index) {
		// Does nothing until a radio group has been set.
		if (radioGroup != null) {
			radioGroup.check(index);
		}
	}

	public void setIndicatorLeft(int pos) {
		// The left edge is the tab index times the indicator width; for example, width 120 and
		// index 2 give 240.
		this.indicatorLeft = indicatorWidth * pos;
	}

	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			// Reads scrollTargetX when it runs rather than when it is posted, and keeps y at 0 so
			// only horizontal position changes.
			smoothScrollTo(scrollTargetX, 0);
		}

	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public int getIndicatorWidth() {
		return indicatorWidth;
	}

}
