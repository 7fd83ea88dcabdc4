/*
 * Builds, once when the class loads, nine entrance animations. Each one slides a view from an
 * offset measured in fractions of its parent's size back to its laid-out position, while fading it
 * from transparent to opaque. The animations are kept in one shared static array laid out as a 3×3
 * grid.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class PanelAnimations {

  /**
   * Grid in row-major order, index = row * 3 + column. Columns start at x offsets +0.35, 0 and
   * -0.35 of the parent's width; rows start at y offsets +0.35, 0 and -0.35 of the parent's
   * height.
   */
  public static Animation[] animations;

  static {
    animations = new Animation[9];
    animations[0] = createAnimation(0.35F, 0.35F);
    animations[1] = createAnimation(0.0F, 0.35F);
    animations[2] = createAnimation(-0.35F, 0.35F);
    animations[3] = createAnimation(0.35F, 0.0F);
    // The centre cell has no offset, so this entry only fades in.
    animations[4] = createAnimation(0.0F, 0.0F);
    animations[5] = createAnimation(-0.35F, 0.0F);
    animations[6] = createAnimation(0.35F, -0.35F);
    animations[7] = createAnimation(0.0F, -0.35F);
    animations[8] = createAnimation(-0.35F, -0.35F);
  }

  // Slide in from a parent-relative offset while fading in
  private static Animation createAnimation(float f, float f1) {
    // Passing true makes the set share its interpolator with both child animations.
    AnimationSet animationset = new AnimationSet(true);
    animationset.setInterpolator(new DecelerateInterpolator(1.5F));
    // Type 2 is Animation.RELATIVE_TO_PARENT. For example, index 0 starts 35% of the parent's
    // width to the right and 35% of its height below, and ends at offset 0.
    TranslateAnimation translateanimation = new TranslateAnimation(2, f, 2, 0.0F, 2, f1, 2, 0.0F);
    AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
    animationset.addAnimation(translateanimation);
    animationset.addAnimation(alphaanimation);
    // A duration set on the set applies to the slide and the fade together, so they finish at the
    // same time.
    animationset.setDuration(200L);
    return animationset;
  }
}
