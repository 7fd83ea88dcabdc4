/*
 * Precomputes the offsets for an app bar header animation that moves a centered icon and title
 * into the collapsed toolbar. measure must run after layout, since it reads the views' widths and
 * heights. It locates the Toolbar inside a CollapsingToolbarLayout. It then fills the public
 * fields with start positions, translation targets, an icon scale ratio and a text-size change for
 * callers to read.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;

public final class HeaderAnimator {
	public TextView titleView;
	public ImageView iconView;
	
	/**
	 * Icon height taken from its layout params; it is the base that scaleRatio divides by.
	 */
	private int savedIconHeight;
	public float expandedTextSize;
	
	public int iconStartOffset;
	public int iconStartX;
	public int iconEndOffset;
	public int titleStartX;
	
	public int collapseDistance;
	public int titleTranslationX;
	public int titleTranslationY;
	public double scaleRatio;
	public int iconTranslationY;
	public int iconTranslationX;
	
	public float textSizeDelta;
	public boolean measured;

	/** 相邻元素间隔 */
    private static final int PADDING_14 = DensityUtil.toPx(14.0F);
    private static final int PADDING_22 = DensityUtil.toPx(22.0F);
    private static final int PADDING_12 = DensityUtil.toPx(12.0F);
    
    /** App Icon原始top偏移 */
    private static final int PADDING_60 = DensityUtil.toPx(60.0F);
    
	public HeaderAnimator(TextView titleView, ImageView appbarIcon) {
		this.titleView = titleView;
		this.iconView = appbarIcon;
		
		titleView.setIncludeFontPadding(false);
	}
	
    /**
     * Throws if no Toolbar sits directly inside a CollapsingToolbarLayout child; when several are
     * found, the last one visited sets the height.
     */
    public final void measure(AppBarLayout appBarLayout) {
    	measured = true;
		int maxToolbarHeight = -1;
        for (int i = 0; i < appBarLayout.getChildCount(); ++i) {
            View child = appBarLayout.getChildAt(i);
            if (child instanceof CollapsingToolbarLayout) {
                CollapsingToolbarLayout topLayout = (CollapsingToolbarLayout) appBarLayout.getChildAt(i);
                for (int j = 0; j < topLayout.getChildCount(); ++j) {
                    View v = topLayout.getChildAt(j);
                    if (v instanceof Toolbar) {
                    	maxToolbarHeight = topLayout.getChildAt(j).getHeight();
                    }
                }
            }
        }
        if (maxToolbarHeight == -1) {
            throw new RuntimeException("can not find Toolbar!");
        }
        // Toolbar height less PADDING_14 on each side. With a 168 px toolbar and PADDING_14 at 42
        // px this gives 84 px, the height used for the collapsed icon in scaleRatio.
        final int toolbarHeight = maxToolbarHeight -  PADDING_14 * 2;

        savedIconHeight = iconView.getLayoutParams().height;

        final float maxTextSize = titleView.getTextSize();
        final Resources r = titleView.getContext().getResources();
		// Dividing by scaledDensity turns the title's pixel size into sp; for example, 60 px at
		// 3.0 gives 20.
		float pxToDp = r.getDisplayMetrics().scaledDensity;
		expandedTextSize = maxTextSize / pxToDp;

        final int parentWidth = appBarLayout.getWidth();
        final int titleWidth = titleView.getWidth();
        final int iconHeight = iconView.getHeight();
        final int iconWidth = iconView.getWidth();

        final int iconTargetX = PADDING_22;
        
        // 目标icon原始位置
        iconStartOffset = PADDING_60;
        iconStartX = parentWidth / 2 - iconWidth / 2;
        iconEndOffset = iconHeight + iconStartOffset + PADDING_12;

        // 目标title原始位置 -- 居中
        titleStartX = parentWidth / 2 - titleWidth / 2;
        final int titleTargetX = PADDING_22 * 2 + toolbarHeight;
        final int supposedTitleY = maxToolbarHeight / 2 - toolbarHeight / 2;

        // 20 sp converted to pixels and rounded; at scaledDensity 3.0 this is 60 px.
        final int targetTextSize = (int) (20 * pxToDp + 0.5f);
        final int supposedTextY = maxToolbarHeight / 2 - targetTextSize / 2;
        
        final int coverY = -appBarLayout.getHeight();
        // Negative whenever the bar is taller than the toolbar: a 600 px bar with a 168 px toolbar
        // gives -432.
        collapseDistance = maxToolbarHeight + coverY;
        titleTranslationY = supposedTitleY - iconStartOffset;
        titleTranslationX = iconTargetX - iconStartX;
        
        // Relative size change, so 0 means no resize; for example, 84 / 168 - 1 = -0.5, half the
        // size.
        scaleRatio = (double) toolbarHeight / (double) savedIconHeight - 1;

        iconTranslationY = supposedTextY - iconEndOffset;
        iconTranslationX = titleTargetX - titleStartX;

        // Difference in sp between the measured title size and 20; it is 0 when the title already
        // measures 20 sp.
        textSizeDelta = 20 - expandedTextSize;
    }
    
}
