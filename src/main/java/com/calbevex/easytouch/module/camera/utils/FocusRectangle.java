package com.calbevex.easytouch.module.camera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus frame drawn over the preview; its drawable shows the focus state.
 */
public class FocusRectangle extends View {

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(int resId) {
        setBackgroundResource(resId);
    }
}
