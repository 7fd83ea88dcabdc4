/*
 * Radio group that builds its rows from an array of labels. setData turns each label into a
 * horizontal row holding a tinted radio button and a weighted text label, then tags the row with
 * an ItemHolder. getChildButton, overriding CustomRadioGroup, uses that tag to return the row's
 * radio button.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;

public class CommonRadioGroup extends CustomRadioGroup {
  /**
   * Stored as each row's tag, so getChildButton can reach the button without searching the row's
   * children.
   */
  final class ItemHolder {
    AppCompatRadioButton button;
    TextView text;
  }

  /**
   * Gap between a radio button and its label, converted from 24dp once when the class loads.
   */
  private static final int LEFT_MARGIN = DensityUtil.dpToPx(24.0F);

  public CommonRadioGroup(Context paramContext) {
    super(paramContext);
  }

  public CommonRadioGroup(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public void setData(CharSequence[] data) {
    // A null or empty array leaves the group unchanged. Otherwise rows are appended to any already
    // present, so a second call adds rows instead of replacing them.
    if ((data == null) || (data.length <= 0)) {
      return;
    }
    int count = data.length;
    for (int index = 0; index < count; index++) {
      CharSequence curItem = data[index];
      LinearLayout layout = new LinearLayout(getContext());
      layout.setOrientation(LinearLayout.HORIZONTAL);
      AppCompatRadioButton button = new AppCompatRadioButton(getContext());
      CustomRadioGroup.LayoutParams params = new CustomRadioGroup.LayoutParams(-2, -2);
      params.gravity = 19;
      button.setSupportButtonTintList(ContextCompat.getColorStateList(getContext(),
          R.color.selector_color_radio_tint));
      layout.addView(button, params);
      TextView label = new TextView(getContext());
      label.setText(curItem);
      label.setTextSize(14.0F);
      label.setTextColor(getResources().getColor(R.color.common_black_text));
      // Zero width with weight 1 lets the label take all the width left after the button.
      CustomRadioGroup.LayoutParams labelParams = new CustomRadioGroup.LayoutParams(0, -2);
      labelParams.weight = 1.0F;
      labelParams.leftMargin = LEFT_MARGIN;
      labelParams.gravity = 19;
      layout.addView(label, labelParams);
      ItemHolder holder = new ItemHolder();
      holder.button = button;
      holder.text = label;
      layout.setTag(holder);
      layout.setBackgroundResource(R.drawable.common_button_bg);
      addView(layout, childParams);
    }
  }

  @Override
  protected final RadioButton getChildButton(View childView) {
    if ((childView.getTag() != null) && ((childView.getTag() instanceof ItemHolder))) {
      ItemHolder holder = (ItemHolder)childView.getTag();
      return holder.button;
    }
    // Children without an ItemHolder tag give null.
    return null;
  }
}
