/*
 * An ImageView offering only the two XML-inflation constructors. It also keeps a private Handler
 * and 600 ms fade and 580 ms hold durations as fields.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CleanMasterAnimationView extends ImageView {
   private Handler handler = new Handler();
   private long fadeDuration = 600;
   private long holdDuration = 580;

   public CleanMasterAnimationView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CleanMasterAnimationView(Context context, AttributeSet attrs,
         int defStyle) {
      super(context, attrs, defStyle);
   }

}
