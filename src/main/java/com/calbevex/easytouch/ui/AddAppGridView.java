/*
 * Grid view that gives special handling to touches landing outside every cell. When a
 * PositionFilter is set and the view is enabled, such touches send their masked action to the
 * filter, and the filter's answer becomes the return value. All other touches get ordinary
 * GridView handling.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 添加程序的GridView
 */
public class AddAppGridView extends GridView {

    PositionFilter touchListener;

    public AddAppGridView(Context context) {
        super(context);
    }

    public AddAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddAppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滑动监听器
     */
    public final void setTouchListener(PositionFilter listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == touchListener) {
            return super.onTouchEvent(event);
        } else {
            if (!isEnabled()) {
                // A disabled view still consumes the touch when it is clickable or long-clickable,
                // which is the platform's usual rule for disabled views.
                return isClickable() || isLongClickable();
            } else {

                int x = (int) event.getX();
                int y = (int) event.getY();
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {

                    // The base handler still receives the event, but its return value is discarded
                    // in favour of the filter's.
                    super.onTouchEvent(event);
                    return touchListener.accept(event.getActionMasked());
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }
    }
}
