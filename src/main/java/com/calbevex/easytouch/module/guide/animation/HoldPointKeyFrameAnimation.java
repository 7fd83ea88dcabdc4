/*
 * Point animation that holds every renderer at its start position: getValue and interpolatePoint
 * both ignore progress, and the interpolator passed up is null.
 */
package com.calbevex.easytouch.module.guide.animation;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

public final class HoldPointKeyFrameAnimation extends PointKeyFrameAnimation {
    public HoldPointKeyFrameAnimation(float startProgress, float endProgress, @NonNull List<BaseRenderer<PointF>> list) {
        super(startProgress, endProgress, list, null);
    }

    @Override
    public PointF getValue(RendererData<PointF> data, float progress) {
        // Returns the stored start point itself, not a copy, so a caller that mutates it changes
        // the renderer data.
        return data.startValue;
    }

    @Override
    PointF interpolatePoint(RendererData<PointF> data, float progress) {
        return data.startValue;
    }
}
