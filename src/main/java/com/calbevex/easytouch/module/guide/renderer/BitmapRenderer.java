/*
 * Draws a drawable resource, turned into a bitmap once in the constructor, stretched into the
 * rectangle at x, y with the current width and height. If the tint flag is set, each draw applies
 * the yellow color resource with SRC_IN; otherwise the filter is cleared.
 */
package com.calbevex.easytouch.module.guide.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.guide.model.RendererData;

public final class BitmapRenderer<T> extends BaseRenderer {
	private Bitmap bitmap;
	private boolean isSetColorFilter;

	public BitmapRenderer(Context context, RendererData<T> data, float x, float y) {
		// Uses the star drawable, untinted, at its natural bitmap size through the -1 sentinels.
		this(context, data, x, y, -1f, -1f, R.drawable.welcome_guide_star, false);
	}

	public BitmapRenderer(Context context, RendererData<T> data, float x, float y, float originWidth, float originHeight, @DrawableRes int resId, boolean setColorFilter) {
		super(context, data, x, y, originWidth, originHeight);
		bitmap = DrawableUtils.drawableToBitmap(ContextCompat.getDrawable(context, resId));
		isSetColorFilter = setColorFilter;
		// Either size being -1 replaces both with the bitmap's size, so a 48 x 48 bitmap then
		// draws at 48 x 48 until a scale applies.
		if (this.originWidth == -1 || this.originHeight == -1) {
			this.originWidth = bitmap.getWidth();
			width = this.originWidth;
			this.originHeight = bitmap.getHeight();
			height = this.originHeight;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (isSetColorFilter) {
			paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.welcome_guide_yellow), PorterDuff.Mode.SRC_IN));
		} else {
			paint.setColorFilter(null);
		}
		// A null source rectangle stretches the whole bitmap into the destination.
		canvas.drawBitmap(bitmap, null, new RectF(x, y, x + width, y + height), paint);
	}

	@Override
	public String toString() {
		return "BitmapRenderer{" +
				"context=" + context +
				", bitmap=" + bitmap +
				", isSetColorFilter=" + isSetColorFilter +
				", data=" + data +
				", paint=" + paint +
				", x=" + x +
				", y=" + y +
				", originWidth=" + originWidth +
				", originHeight=" + originHeight +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
