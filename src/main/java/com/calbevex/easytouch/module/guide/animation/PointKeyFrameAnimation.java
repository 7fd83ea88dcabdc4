/*
 * Moves a PointF in a straight line from a renderer's start point to its end point. getValue
 * delegates to the package-private interpolatePoint so subclasses in this package can replace the
 * motion. The one-argument constructor fixes the progress window at 0.33 to 0.36.
 */
package com.calbevex.easytouch.module.guide.animation;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

public class PointKeyFrameAnimation extends BaseKeyFrameAnimation<PointF> {
    public PointKeyFrameAnimation(@NonNull List<BaseRenderer<PointF>> list) {
        super(0.33f, 0.36f, list);
    }

    public PointKeyFrameAnimation(float startProgress, float endProgress, @NonNull List<BaseRenderer<PointF>> list, Interpolator interpolator) {
        super(startProgress, endProgress, list, interpolator);
    }

    @Override
    public PointF getValue(RendererData<PointF> data, float progress) {
        return interpolatePoint(data, progress);
    }

    PointF interpolatePoint(RendererData<PointF> data, float progress) {
        // A fresh PointF per call keeps the result apart from the stored points; from (0,0) to
        // (100,50) at progress 0.2 it is (20,10).
        PointF result = new PointF();
        PointF startValue = data.startValue;
        PointF endValue = data.endValue;
        result.set(startValue.x + (endValue.x - startValue.x) * progress,
                   startValue.y + (endValue.y - startValue.y) * progress);
        return result;
    }
}
