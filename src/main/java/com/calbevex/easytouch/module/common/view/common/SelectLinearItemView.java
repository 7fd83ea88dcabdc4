/*
 * Adds a left-hand check box to a LinearItemView row and pushes the row's content start past it;
 * the box shows selection only through setSelectStatus.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.calbevex.easytouch.R;

public class SelectLinearItemView extends LinearItemView {
    private CheckBox cb;
    public SelectLinearItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cb = new CheckBox(context);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.nf_app_check);
        cb.setButtonDrawable(drawable);
        // Not clickable and disabled, so taps never toggle it.
        cb.setClickable(false);
        cb.setEnabled(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = contentLeft;
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Added while contentLeft still holds the original margin; after it, contentLeft grows to
        // margin plus drawable width plus margin, for example 16 + 24 + 16 = 56.
        addView(cb, lp);
        // shift the content right past the check box and its margin
        contentLeft = contentLeft + drawable.getIntrinsicWidth() + contentLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured after the parent's pass, with its height fixed to exactly itemHeight.
        measureChild(cb, widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public void setSelectStatus(boolean select) {
        cb.setChecked(select);
    }
}
