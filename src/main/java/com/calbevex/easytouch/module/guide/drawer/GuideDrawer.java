/*
 * Draws every animation layer whose progress window contains the overall progress last set through
 * onProgress. For each such layer, the overall progress is mapped to a local 0..1 value and run
 * through the layer's interpolator. The layer's getValue then turns it into the renderer's current
 * value, and that renderer is drawn. Layers and renderers are drawn in list order, so later ones
 * paint over earlier ones.
 */
package com.calbevex.easytouch.module.guide.drawer;

import android.graphics.Canvas;
import android.support.annotation.FloatRange;

import com.calbevex.easytouch.module.guide.animation.BaseKeyFrameAnimation;
import com.calbevex.easytouch.module.guide.renderer.BaseRenderer;

import java.util.List;

/**
 * 增减属性动画
 */
public final class GuideDrawer implements DrawThread.DrawListener {

	/**
	 * 动画总进度
	 */
	@FloatRange(from = 0, to = 1)
	private float progress;

	public List<BaseKeyFrameAnimation> layers;

	public GuideDrawer(List<BaseKeyFrameAnimation> layers) {
		this.layers = layers;
	}

	@Override
	public final void onProgress(@FloatRange(from = 0, to = 1) float progress) {
		this.progress = progress;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		for (BaseKeyFrameAnimation layer : layers) {
			if (progress >= layer.startProgress && progress <= layer.endProgress) { //当前时间需要在动画规定时间内
				//	1,根据动画总时间分割层动画时间，比如总时间为24s，层动画时间为12s到17s，咋0->1区间的位置应为0.5~0.7
				//	2,得出当前层动画要展示的时间点，比如第13s时，进度为0->1，那么属性的插值时间为(13-12)/(17-12) = 0.2，即20%
				if (progress <= layer.startProgress) {
					layer.currentProgress = 0f;
				} else if (progress >= layer.endProgress) {
					layer.currentProgress = 1f;
				}
				// With window 0.5..0.7 and progress 0.6 this gives 0.1 / 0.2 = 0.5; the range
				// check above keeps the result within 0..1.
				layer.currentProgress = (progress - layer.startProgress) / (layer.endProgress - layer.startProgress);

				//遍历当前层的属性动画，绘制属性
				for (BaseRenderer r : (List<BaseRenderer>) layer.list) {
					// Null entries in list are skipped. Without an interpolator, fraction 0
					// is passed to getValue.
					if (r != null) {
						//计算属性值
						r.data.value = layer.getValue(r.data, layer.interpolator == null ? 0 : layer.interpolator.getInterpolation(layer.currentProgress));
						//绘制指定属性
						r.draw(canvas);
					}
				}

			}
		}
	}

}
