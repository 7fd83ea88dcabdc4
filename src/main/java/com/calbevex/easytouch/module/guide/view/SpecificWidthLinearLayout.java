/*
 * A LinearLayout whose measured width is whatever setWidth last set, whatever the parent's
 * constraints; children are still measured against the parent's spec. WelcomeGuideView sets this
 * width to PAGE_COUNT screen widths so its text strip spans every page.
 */
package com.calbevex.easytouch.module.guide.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SpecificWidthLinearLayout extends LinearLayout {

	private int width;

	public SpecificWidthLinearLayout(Context context) {
		super(context);
	}

	public SpecificWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecificWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, getMeasuredHeight());
	}
}
