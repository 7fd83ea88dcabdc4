/*
 * Adds an animated color to position, scale and alpha; PanelRenderer copies it into all of its
 * colors.
 */
package com.calbevex.easytouch.module.guide.model;

import android.graphics.PointF;

/**
 * 坐标，缩放，透明度，颜色
 */
public final class PointScaleAlphaColor extends PointScaleAlpha {

	public Integer color;

	public PointScaleAlphaColor() {

	}

	/**
	 * Alpha is left at the inherited 255 default.
	 */
	public PointScaleAlphaColor(PointF position, ScaleXY scaleXY, Integer color) {
		super(position, scaleXY);
		this.color = color;
	}

	@Override
	public String toString() {
		return "PointFScaleFloatInteger{" +
				"pointF=" + position +
				", color=" + color +
				", scaleXY=" + scaleXY +
				", alpha=" + alpha +
				'}';
	}
}
