/*
 * A horizontal row pairing an AppCompat radio button with a text label, inflated from
 * et_radio_button into itself. The label comes from the etRadioLabel attribute, read at index 0 of
 * the one-element ATTRS array that the static block fills. The radio starts unchecked, and its
 * clicks go to a RadioClickListener built on this row.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.ScreenUtils;

public class ETRadioButton extends LinearLayout {
   private static int[] ATTRS = new int[1];
   private String label;
   private boolean checked = false;
   private AppCompatRadioButton radioButton;
   private TextView labelView;

   public ETRadioButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.inflate(context, R.layout.et_radio_button, this);
      TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
      this.label = a.getString(0);
      a.recycle();
      this.setOrientation(0);
      // Gravity 16 centers vertically; in right-to-left layouts, 21 also pushes the content to the
      // right edge.
      this.setGravity(ScreenUtils.isRtl() ? 21 : 16);
      this.setLayoutParams(new LayoutParams(-2, -2));
      this.radioButton = (AppCompatRadioButton)this.findViewById(R.id.radio_button);
      this.labelView = (TextView)this.findViewById(R.id.radio_label);
      this.radioButton.setChecked(false);
      if(!TextUtils.isEmpty(this.label)) {
         this.labelView.setText(this.label);
      } else {
         // A missing or empty label hides the text view entirely.
         this.labelView.setVisibility(GONE);
      }

      this.radioButton.setSoundEffectsEnabled(false);
      this.radioButton.setOnClickListener(new RadioClickListener(this));
   }

   /**
    * Stores the flag and mirrors it onto the radio. Calling setChecked does not trigger the
    * RadioClickListener, which only sees real clicks.
    */
   public final void setCheck(boolean isSelected) {
      this.checked = isSelected;
      if(this.checked) {
         this.radioButton.setChecked(this.checked);
      } else {
         this.radioButton.setChecked(this.checked);
      }

   }

   static {
      ATTRS[0] = R.attr.etRadioLabel;
   }

}
