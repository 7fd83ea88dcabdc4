/*
 * Start and end values of one animated property plus the current value, which starts at startValue
 * and is replaced each frame by GuideDrawer.
 */
package com.calbevex.easytouch.module.guide.model;

/**
 * 当前渲染对象数据，该对象代表一个Renderer的所有属性
 */
public final class RendererData<T> {
	/**
	 * 起始值
	 */
	public final T startValue;

	/**
	 * 结束值
	 */
	public final T endValue;

	/**
	 * 当前属性
	 */
	public T value;

	public RendererData(T startValue, T endValue) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.value = startValue;
	}

	@Override
	public String toString() {
		return "RendererData{" +
				"startValue=" + startValue +
				", endValue=" + endValue +
				", value=" + value +
				'}';
	}
}
