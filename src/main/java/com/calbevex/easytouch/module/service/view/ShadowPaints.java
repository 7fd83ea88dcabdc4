/*
 * Prepares three Paint objects and a set of blur mask filters whose radii are scaled from display
 * density, plus two pixel sizes derived the same way. The constructor sets anti-aliasing and
 * bitmap filtering on all three paints but attaches none of the filters to them.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class ShadowPaints {
  final Paint outerGlowPaint;
  final Paint innerLargeSizePaint;
  final Paint outerLargeSizePaint;
  BlurMaskFilter outerBlurLarge;
  private BlurMaskFilter outerBlurMedium;
  BlurMaskFilter outerBlurSmall;

  private BlurMaskFilter outerBlurTiny;

  private BlurMaskFilter innerBlurLarge;
  BlurMaskFilter innerBlurMedium;

  private BlurMaskFilter innerBlurSmall;

  public int minBlurPx;
  public int blurRadiusPx;

  static ShadowPaints instance;

  /**
   * Density scales dp to px, and the int casts truncate. With density 1.5, minBlurPx becomes 1 and
   * blurRadiusPx becomes 18; with density 2.0 they are 2 and 24.
   */
  ShadowPaints(Context context) {
    this.outerGlowPaint = new Paint();
    this.innerLargeSizePaint = new Paint();
    this.outerLargeSizePaint = new Paint();

    float density = context.getResources().getDisplayMetrics().density;

    this.minBlurPx = (int) (1.0F * density);
    this.blurRadiusPx = (int) (12.0F * density);
    // OUTER filters draw blur only outside the shape's edge. Radii are 12, 6, 2 and 1 dp for the
    // large, medium, small and tiny filters.
    this.outerBlurLarge = new BlurMaskFilter(12.0F * density, BlurMaskFilter.Blur.OUTER);
    this.outerBlurMedium = new BlurMaskFilter(6.0F * density, BlurMaskFilter.Blur.OUTER);
    this.outerBlurSmall = new BlurMaskFilter(density * 2.0F, BlurMaskFilter.Blur.OUTER);
    this.outerBlurTiny = new BlurMaskFilter(density * 1.0F, BlurMaskFilter.Blur.OUTER);
    // NORMAL filters blur both inside and outside the edge; the radii are 6 dp for medium, 4 dp
    // for large and 2 dp for small.
    this.innerBlurMedium = new BlurMaskFilter(6.0F * density, BlurMaskFilter.Blur.NORMAL);
    this.innerBlurLarge = new BlurMaskFilter(4.0F * density, BlurMaskFilter.Blur.NORMAL);
    this.innerBlurSmall = new BlurMaskFilter(density * 2.0F, BlurMaskFilter.Blur.NORMAL);

    this.outerGlowPaint.setFilterBitmap(true);
    this.outerGlowPaint.setAntiAlias(true);
    this.innerLargeSizePaint.setFilterBitmap(true);
    this.innerLargeSizePaint.setAntiAlias(true);
    // Erases the destination where it draws
    this.outerLargeSizePaint
	.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    this.outerLargeSizePaint.setFilterBitmap(true);
    this.outerLargeSizePaint.setAntiAlias(true);

  }

}
