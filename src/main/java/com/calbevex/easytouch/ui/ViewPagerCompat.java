/*
 * ViewPager that can lock out user paging by holding a fake drag. setViewTouchMode starts or ends
 * the fake drag and sets a flag. While the flag is on, touch interception and arrow-key paging are
 * refused, and touch handling swallows exceptions thrown by the base pager.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbevex.simpletools.common.log.LogUtil;

/**
 * 可通过模拟拖动模式屏蔽触摸和箭头翻页的ViewPager
 */
public class ViewPagerCompat extends ViewPager {
	private static final String TAG = ViewPagerCompat.class.getSimpleName();
	private boolean fakeDragMode;// 模拟拖动模式

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		fakeDragMode = false;
	}

	/**
	 * 设置全局触摸模式，该方法能够禁用滑动或者启用滑动
	 */
	public void setViewTouchMode(boolean lock) {
		// The isFakeDragging checks keep begin and end paired, because ViewPager throws if
		// endFakeDrag runs with no fake drag in progress.
		if (lock && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!lock && isFakeDragging()) {
			endFakeDrag();
		}
		fakeDragMode = lock;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		/* 模拟拖动模式下不拦截触摸事件 */
		if (fakeDragMode) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	/**
	 * 捕获父类触摸处理中抛出的异常，出错时返回false
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return handled;
	}

	@Override
	public boolean arrowScroll(int direction) {
		/* 模拟拖动模式下屏蔽箭头翻页 */
		if (fakeDragMode) {
			return false;
		}
		// Only the left and right arrows reach the base pager; up, down and any other direction
		// return false.
		switch (direction) {
		case FOCUS_LEFT:
		case FOCUS_RIGHT:
			return super.arrowScroll(direction);
		default:
			return false;
		}
	}
}
