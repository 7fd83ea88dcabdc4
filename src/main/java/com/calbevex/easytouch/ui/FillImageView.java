/*
 * An ImageView whose three overridden image setters put the picture into the background, so it
 * stretches to the view's bounds and scaleType has no effect.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FillImageView extends ImageView {
   public FillImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FillImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void setImageBitmap(Bitmap bitmap) {
      // Other setters, such as setImageURI, are not overridden and still set the foreground image.
      this.setBackgroundDrawable(new BitmapDrawable(bitmap));
   }

   @Override
   public void setImageDrawable(Drawable drawable) {
      this.setBackgroundDrawable(drawable);
   }

   @Override
   public void setImageResource(int resId) {
      this.setBackgroundResource(resId);
   }
}
