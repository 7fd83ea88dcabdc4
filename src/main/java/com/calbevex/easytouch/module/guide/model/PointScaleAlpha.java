/*
 * Mutable holder for a position, a scale and an alpha that a renderer applies together in one
 * frame.
 */
package com.calbevex.easytouch.module.guide.model;

import android.graphics.PointF;

/**
 * 坐标，缩放，透明度
 */
public class PointScaleAlpha {
	protected PointF position;
	protected ScaleXY scaleXY;
	protected Float alpha;

	/**
	 * Leaves all three fields null, while BaseRenderer reads position, scale and alpha without
	 * null checks.
	 */
	public PointScaleAlpha() {
	}

	public PointScaleAlpha(PointF position, ScaleXY scaleXY) {
		// Alpha defaults to 255, which BaseRenderer passes to Paint.setAlpha as fully opaque.
		this(position, scaleXY, 255f);
	}

	public PointScaleAlpha(PointF position, ScaleXY scaleXY, Float alpha) {
		this.position = position;
		this.scaleXY = scaleXY;
		this.alpha = alpha;
	}

	public final PointF getPosition() {
		return this.position;
	}

	public final void setPosition(PointF position) {
		this.position = position;
	}

	public final ScaleXY getScaleXY() {
		return this.scaleXY;
	}

	public final void setScaleXY(ScaleXY scaleXY) {
		this.scaleXY = scaleXY;
	}

	public final Float getAlpha() {
		return this.alpha;
	}

	public final void setAlpha(Float alpha) {
		this.alpha = alpha;
	}

	@Override
	public String toString() {
		return "PointFScaleFloat{" +
				"pointF=" + position +
				", scaleXY=" + scaleXY +
				", alpha=" + alpha +
				'}';
	}
}
