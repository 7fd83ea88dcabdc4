/*
 * A TextView that always reports itself focused, since the field starts true and nothing changes
 * it, so marquee-ellipsized text can scroll without holding real focus.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ETMarqueeTextView extends TextView {
   private boolean focused = true;

   public ETMarqueeTextView(Context context) {
      super(context);
   }

   public ETMarqueeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ETMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public boolean isFocused() {
      return this.focused;
   }
}
