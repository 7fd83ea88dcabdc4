/*
 * Width and height multipliers that BaseRenderer applies to a renderer's original size; the no-arg
 * form gives 1, 1, the original size.
 */
package com.calbevex.easytouch.module.guide.model;

/**
 * 伸缩
 */
public final class ScaleXY {
	public float scaleX, scaleY;

	public ScaleXY() {
		this(1f, 1f);
	}

	public ScaleXY(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public String toString() {
		return "ScaleXY{" +
				"scaleX=" + scaleX +
				", scaleY=" + scaleY +
				'}';
	}
}
