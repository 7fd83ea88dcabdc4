/*
 * Image view whose drawing swallows any Exception thrown by the standard ImageView draw. A failing
 * drawable therefore leaves that frame undrawn instead of letting the exception escape the draw
 * pass.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CatchDrawErrorImageView extends ImageView {

    public CatchDrawErrorImageView(Context context) {
        super(context);
    }

    public CatchDrawErrorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchDrawErrorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CatchDrawErrorImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only Exception is caught, so Errors such as OutOfMemoryError still propagate.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }
}
