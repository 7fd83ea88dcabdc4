/*
 * Blends a float linearly between a renderer's start and end values, with a fixed progress window
 * of 0.85 to 0.91.
 */
package com.calbevex.easytouch.module.guide.animation;

import android.support.annotation.NonNull;

import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

public final class FloatKeyFrameAnimation extends BaseKeyFrameAnimation<Float> {
    public FloatKeyFrameAnimation(@NonNull List<BaseRenderer<Float>> list) {
        super(0.85f, 0.91f, list);
    }

    @Override
    public Float getValue(RendererData<Float> data, float progress) {
        float startValue = data.startValue;
        float endValue = data.endValue;
        // With start 10, end 20 and progress 0.25 this gives 12.5; progress outside 0..1
        // extrapolates past the ends.
        return startValue + (endValue - startValue) * progress;
    }
}
