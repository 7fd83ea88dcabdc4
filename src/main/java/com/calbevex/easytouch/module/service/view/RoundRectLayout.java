/*
 * Clips its children to a rounded rectangle that changes with a progress value. Up to 0.5, the
 * clip is a centered square of the shorter side with radius maxRadius. From 0.5 to 1, it widens
 * toward the full bounds while the radius shrinks toward cornerRadius. setProgress stores the
 * value and invalidates; draw rebuilds the clip path only when progress or size has changed.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calbevex.easytouch.base.util.ViewUtil;

public class RoundRectLayout extends LinearLayout {
    private Path path = new Path();
    private float cornerRadius;
    /**
     * Set on the first rebuild to half the larger side and not recomputed when the size changes
     * later.
     */
    private float maxRadius;
    private float lastProgress;
    private float progress;
    private int lastWidth;
    private int lastHeight;

    public RoundRectLayout(Context context) {
        super(context);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            canvas.save();
            // The path is rebuilt only when progress or size has changed since the last draw;
            // otherwise the cached path is reused.
            if (lastProgress != progress || lastWidth != getWidth() || lastHeight != getHeight()) {
                lastProgress = progress;
                lastWidth = getWidth();
                lastHeight = getHeight();

                float radius;
                float left = 0, top = 0, width, height;
                if (maxRadius == 0) {
                    maxRadius = Math.max(getHeight(), getWidth()) / 2f;
                }
                width = getWidth();
                height = getHeight();

                // Example: with width 200, height 100, progress 0.75 and cornerRadius 10, rat is
                // 0.5, t is 50, left is 25 and width is 150; maxRadius is 100, so the radius is
                // 100 - 90 * 0.5 = 55.
                if (progress > 0.5f) {
                    // Maps progress 0.5..1 linearly onto 0..1.
                    float rat = 1 - (1 - progress) / 0.5f;//>0
                    radius = maxRadius - (maxRadius - cornerRadius) * rat;
                    //宽
                    if (width > height) {
                        float t = (width - height) * rat;
                        left = (width - height - t) / 2;
                        width = height + t;
                    } else {
                        //高
                        float t = (height - width) * rat;
                        top = (height - width - t) / 2;
                        height = width + t;
                    }
                } else {
                    radius = maxRadius;
                    if (width > height) {
                        left = (width - height) / 2;
                        width = height;
                    } else {
                        top = (height - width) / 2;
                        height = width;
                    }
                }
                path.reset();
                final RectF rectF = new RectF(left, top, left + width, top + height);
                path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

            }
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            super.draw(canvas);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Compared against the progress used at the last draw, so an unchanged value does not
        // trigger a redraw.
        if (lastProgress != progress) {
            ViewUtil.invalidate(this);
        }
    }

    /**
     * Takes effect only at the next path rebuild, since this does not invalidate the view.
     */
    public void setCornorRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
