/*
 * Pops a view in or out by combining a scale between 20% and full size with a fade over 300 ms,
 * around a pivot given in absolute pixels within the view.
 */
package com.calbevex.easytouch.controller;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

@SuppressLint("NewApi")
public final class ViewAnimations {

	/**
	 * 视图放大动画
	 */
	public static void zoomIn(View viewToAnimate, int pivotX, int pivotY,
			AnimationListener anmiListener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Renders the view into a hardware layer, which is only available from Honeycomb on.
			viewToAnimate.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// Passing true makes all child animations share the set's OvershootInterpolator, so the
		// growth briefly passes full size before settling.
		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new OvershootInterpolator(1.3f));
		ScaleAnimation sa = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
				Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		as.addAnimation(aa);
		as.addAnimation(sa);
		as.setDuration(300L);
		// The listener is optional here.
		if (anmiListener != null) {
			as.setAnimationListener(anmiListener);
		}
		viewToAnimate.startAnimation(as);
	}

	/**
	 * 视图缩小动画
	 */
	public static void zoomOut(View viewToAnimate, int pivotX, int pivotY,
			AnimationListener anmiListener) {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
				Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		as.addAnimation(aa);
		as.addAnimation(sa);
		as.setDuration(300L);
		// Unlike zoomIn, this sets the listener without a null check and uses no overshoot.
		as.setAnimationListener(anmiListener);
		viewToAnimate.startAnimation(as);
	}

}
