/*
 * Base for one animated element: it keeps a position, an original and a current size and a paint,
 * and draw() first copies the current RendererData value into them. applyData picks the fields by
 * the value's runtime type: a PointF moves, a ScaleXY resizes, a Float sets alpha, and a
 * PointScaleAlpha sets all three. Fields a value does not cover keep what earlier frames left.
 * Subclasses call super.draw first and then paint with x, y, width and height.
 */
package com.calbevex.easytouch.module.guide.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.CallSuper;

import com.calbevex.easytouch.module.guide.model.PointScaleAlpha;
import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.model.ScaleXY;

public abstract class BaseRenderer<T> {
	public final Context context;
	public final RendererData<T> data;
	Paint paint;
	float x, y;
	float originWidth, originHeight;
	float width, height;

	public BaseRenderer(Context context, RendererData<T> data, float x, float y, float originWidth, float originHeight) {
		this.context = context;
		this.data = data;
		this.x = x;
		this.y = y;
		this.originWidth = originWidth;
		this.width = originWidth;
		this.originHeight = originHeight;
		this.height = originHeight;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * {@link #data} apply to {@link #x,#y,#width,#height,#paint}
	 */
	@CallSuper
	protected void applyData() {
		if (data.value instanceof PointF) {
			x = ((PointF) data.value).x;
			y = ((PointF) data.value).y;
		} else if (data.value instanceof ScaleXY) {
			// Scale is applied to the original size each time, so it never compounds: a 0.5 scale
			// of 100 is 50 in every frame.
			width = originWidth * ((ScaleXY) data.value).scaleX;
			height = originHeight * ((ScaleXY) data.value).scaleY;
		} else if (data.value instanceof Float) {
			paint.setAlpha((int) ((float) ((Float) data.value)));
		} else if (data.value instanceof PointScaleAlpha) {
			x = ((PointScaleAlpha) data.value).getPosition().x;
			y = ((PointScaleAlpha) data.value).getPosition().y;
			width = originWidth * ((PointScaleAlpha) data.value).getScaleXY().scaleX;
			height = originHeight * ((PointScaleAlpha) data.value).getScaleXY().scaleY;
			paint.setAlpha((int) ((float) ((PointScaleAlpha) data.value).getAlpha()));
		}
	}

	@CallSuper
	public void draw(Canvas canvas) {
		//应用数据
		applyData();
	}
}
