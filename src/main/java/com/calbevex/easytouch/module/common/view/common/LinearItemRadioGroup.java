/*
 * Radio group that adds nothing to CustomRadioGroup except the two-argument constructor that
 * layout inflation calls.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.util.AttributeSet;

public class LinearItemRadioGroup extends CustomRadioGroup {
  public LinearItemRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
