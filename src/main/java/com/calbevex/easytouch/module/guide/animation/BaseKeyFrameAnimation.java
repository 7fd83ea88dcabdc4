/*
 * Base for keyframe animations that turn a renderer's start and end values into an in-between
 * value of type T. Each instance holds a fixed progress window, a mutable current progress, an
 * interpolator and a shared list of renderers. Subclasses supply getValue, which takes a
 * RendererData and a progress fraction and returns the value for that point.
 */
package com.calbevex.easytouch.module.guide.animation;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calbevex.easytouch.module.guide.model.RendererData;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

public abstract class BaseKeyFrameAnimation<T> {
    @FloatRange(from = 0.0, to = 1.0)
    public final float          startProgress;
    @FloatRange(from = 0.0, to = 1.0)
    public final float          endProgress;
    @FloatRange(from = 0.0, to = 1.0)
    public       float          currentProgress;
    public final Interpolator   interpolator;
    @NonNull
    public List<BaseRenderer<T>> list;

    public BaseKeyFrameAnimation(float startProgress, float endProgress, @NonNull List<BaseRenderer<T>> list) {
        // Defaults to a LinearInterpolator, which leaves progress unchanged.
        this(startProgress, endProgress, list, new LinearInterpolator());
    }

    public BaseKeyFrameAnimation(float startProgress, float endProgress,
                                 @NonNull List<BaseRenderer<T>> list,
                                 Interpolator interpolator) {
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.list = list;
        this.interpolator = interpolator;
    }

    @Override
    public String toString() {
        return "BaseKeyFrameAnimation{" +
                "startProgress=" + startProgress +
                ", endProgress=" + endProgress +
                ", currentProgress=" + currentProgress +
                ", list=" + list +
                ", interpolator=" + interpolator +
                '}';
    }

    public abstract T getValue(RendererData<T> data, float progress);
}
