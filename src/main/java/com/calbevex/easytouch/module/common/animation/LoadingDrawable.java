/*
 * Draws one filled circle whose transparency and radius both follow the public progress value.
 * Alpha is looked up in a precomputed BezierCurve table and the radius comes from a
 * DecelerateInterpolator. progress is read on every draw, and nothing here invalidates the
 * drawable when it changes.
 */
package com.calbevex.easytouch.module.common.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

public final class LoadingDrawable extends Drawable {
    public float progress = 0.0f;
    private final BezierCurve curve;
    private DecelerateInterpolator interpolator;
    private int color;
    private Paint paint;

    public LoadingDrawable() {
        interpolator = new DecelerateInterpolator();
        color = Color.parseColor("#4480F7");
        paint = new Paint();
        paint.setColor(color);
        // Control pairs for the alpha curve. draw reads only the y values of the sampled table,
        // and these stay within 0..1 because a Bezier curve lies inside the hull of its control
        // points.
        float xPoints[] = {
                0.0f,0.0f,
                0.3f,0.9f,
                0.33f,1.0f,
                0.35f,0.75f,
                0.95f,0.0f,
                1.0f,0.0f
        };
        curve = new BezierCurve(xPoints);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        int w = bound.width();

        int cx = bound.centerX();
        int cy = bound.centerY();

        BezierCurve curve = this.curve;

        // Maps progress 0..1 to one of 300 samples, rounding to the nearest; for example, progress
        // 0.5 gives (int) 150.5 = 150. Values outside 0..1 are clamped to the first or last
        // sample.
        int index = (int) (progress * (curve.points.length / 2) + 0.5);
        if (index < 0) {
            index = 0;
        } else if (index >= curve.points.length / 2) {
            index = curve.points.length / 2 - 1;
        }

        float yProgress = curve.points[index * 2 + 1];
        // A y value in 0..1 gives an alpha of 0..51, so the circle is at most about one fifth
        // opaque.
        int alpha = (int) (yProgress * 51);
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        // The color is set again before the alpha because setColor also overwrites the paint's
        // alpha with the color's own.
        paint.setColor(color);
        paint.setAlpha(alpha);

        // Scale runs from 0.4 at progress 0 to 1.2 at progress 1. With the default decelerate
        // curve 1-(1-t)^2, progress 0.5 gives 0.75*0.8+0.4 = 1.0, a radius of half the width.
        float scale = interpolator.getInterpolation(progress) * 0.8f + 0.4f;
        float size = w * scale / 2;

        canvas.drawCircle(cx, cy, size, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
