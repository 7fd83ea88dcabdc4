/*
 * Absolute layout that lets a caller-supplied key listener see every key event before it reaches
 * child views. Touch interception is left unchanged to the base class.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class WindowView extends AbsoluteLayout {
	private Context context;
	private View.OnKeyListener keyListener;

	public View.OnKeyListener getOnWindowKeyListener() {
		return keyListener;
	}
	
	/**
	 * Passing null removes the listener and restores normal key dispatch.
	 */
	public void setOnWindowKeyListener(View.OnKeyListener l) {
		this.keyListener = l;
	}

	public WindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public WindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WindowView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the listener returns true, the event stops here and children never see it; a false
		// result or no listener falls through to normal dispatch.
		if(keyListener != null ) {
			if(keyListener.onKey(this, event.getKeyCode(), event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	
}
