/*
 * Draws a dimmed overlay with a clear rectangular window and a white outline, to frame the area
 * beneath it. Each onDraw recomputes the window size from mode, centers it, paints dimmed bands
 * around it, then calls the callback. So the inner-size and position getters report values from
 * the most recent draw, and before the first draw they stay at their initial values. Mode 0 gives
 * a 284dp square; mode 1 makes the window taller and draws an accent bar across it.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.calbevex.easytouch.base.util.DensityUtil;

public class ClipView extends View {
   private Paint maskPaint = new Paint();
   private Paint borderPaint = new Paint();
   private Paint accentPaint = new Paint();
   private int topOffset = 0;
   private double ratio = 0.75D;
   private int clipWidth = -1;
   private int clipHeight = -1;
   private int marginHint = -1;
   private int clipLeft = 0;
   private int clipTop = 0;
   private int strokeWidth = 1;
   private int maxHeight = -1;
   private boolean fixedPosition = false;
   /**
    * Set only by the first constructor; XML-inflated instances keep mode 0.
    */
   private int mode;
   private SimpleListener callback;

   public ClipView(Context context, int mode) {
      super(context);
      this.mode = mode;
   }

   public ClipView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ClipView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * 2dp. It sets the thickness of the mode 1 accent bar and is part of that mode's extra height.
    */
   public final int getBorderWidth() {
      return DensityUtil.dpToPx(this.getContext(), 2);
   }

   public final void setTopOffset(int offset) {
      this.topOffset = offset;
   }

   public final void setCallback(SimpleListener cb) {
      this.callback = cb;
   }

   public final int getTopOffset() {
      return this.topOffset;
   }

   public final int getInnerWidth() {
      // Excludes the stroke on both sides: 284dp at density 2 gives 568 - 2 = 566 px. Before the
      // first draw, clipWidth is -1 and this returns -3.
      return this.clipWidth - this.strokeWidth * 2;
   }

   public final int getInnerHeight() {
      return this.clipHeight - this.strokeWidth * 2;
   }

   public final int getHandleSize() {
      return DensityUtil.dpToPx(this.getContext(), 40);
   }

   public final int getClipLeft() {
      // Shifts by the stroke so that the origin lies just inside the outline.
      return this.clipLeft + this.strokeWidth;
   }

   public final int getClipTop() {
      return this.clipTop + this.strokeWidth;
   }

   public final void clearCallback() {
      this.callback = null;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int boxWidth = this.getWidth();
      int boxHeight = this.getHeight();
      if(this.mode == 1) {
         this.clipWidth = DensityUtil.dpToPx(this.getContext(), 284);
         // Mode 1 adds 40dp, the border width and both strokes to the square, e.g. at density 2:
         // 648 + 4 + 2 = 654 px. Any other mode keeps the previous sizes.
         this.clipHeight = DensityUtil.dpToPx(this.getContext(), 284 + 40) + this
               .getBorderWidth() + this.strokeWidth
               * 2;
      } else if(this.mode == 0) {
         this.clipWidth = DensityUtil.dpToPx(this.getContext(), 284);
         this.clipHeight = DensityUtil.dpToPx(this.getContext(), 284);
      }

      if(!this.fixedPosition) {
         // Example: a 1080x1920 view with a 568x654 window gives left 256 and top 633.
         this.clipLeft = (boxWidth - this.clipWidth) / 2;
         this.clipTop = (boxHeight - this.clipHeight) / 2;
      }

      // The default paint color is black, so alpha 112 of 255 dims the area. The bands are the top
      // (from topOffset), the left and right strips level with the window, and the bottom. Rows
      // above topOffset and the window itself stay unpainted.
      this.maskPaint.setAlpha(112);
      canvas.drawRect(0.0F, (float)this.topOffset, (float)boxWidth, (float)this
            .clipTop, this.maskPaint);
      canvas.drawRect(0.0F, (float)this.clipTop, (float)this.clipLeft, (float)(
            this.clipTop + this.clipHeight), this.maskPaint);
      canvas.drawRect((float)(this.clipLeft + this.clipWidth),
            (float)this.clipTop, (float)boxWidth, (float)(this.clipTop + this
                  .clipHeight), this.maskPaint);
      canvas.drawRect(0.0F, (float)(this.clipTop + this.clipHeight),
            (float)boxWidth, (float)boxHeight, this.maskPaint);
      if(this.mode == 1) {
         this.accentPaint.setStyle(Style.STROKE);
         this.accentPaint.setColor(1883258944);
         this.accentPaint.setStrokeWidth((float)this.getBorderWidth());
         // The bar lies one handle size (40dp) below the window top and is one border width thick,
         // matching the 40dp that mode 1 adds to the height.
         canvas.drawRect((float)this.clipLeft,
               (float)(this.clipTop + this.getHandleSize()),
               (float)(this.clipLeft + this.clipWidth),
               (float)(this.clipTop + this
                     .getHandleSize() + this
                           .getBorderWidth()), this.accentPaint);
      }

      this.borderPaint.setStyle(Style.STROKE);
      this.borderPaint.setAntiAlias(true);
      this.borderPaint.setColor(-1);
      this.borderPaint.setStrokeWidth((float)this.strokeWidth);
      canvas.drawRect((float)this.clipLeft, (float)this.clipTop, (float)(
            this.clipLeft + this.clipWidth),
            (float)(this.clipTop + this.clipHeight), this.borderPaint);
      // Fires after every draw, not once. A callback that invalidates this view would make it
      // redraw continuously.
      if(this.callback != null) {
         this.callback.onEvent();
      }

   }
}
