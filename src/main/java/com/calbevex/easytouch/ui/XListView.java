/*
 * ListView that adds a pull-up footer for loading more. Touch moves at the last item stretch the
 * footer's bottom margin, damped by 1.8. On release, a stretch past 50 px starts a load, and a
 * Scroller animates the margin back to zero through computeScroll. The view listens to its own
 * scroll events, keeps the latest total item count for the touch checks, forwards events to any
 * listener the caller sets, and can also auto-load when scrolling stops at the end.
 */
package com.calbevex.easytouch.ui;

import com.calbevex.easytouch.module.common.view.common.RecyclerView.XFooterView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * <pre>
 * 支持上拉加载更多
 * 使用方法：
 *    1.关闭或开启加载功能：
 *          setPullLoadEnable(boolean)
 *          setAutoLoadEnable(boolean)
 * </pre>
 */
public class XListView extends ListView implements OnScrollListener {
  private final static int SCROLLBACK_FOOTER = 1; // 回滚footer的滚动状态
  private final static int SCROLL_DURATION = 400; // 回滚时长
  private final static int PULL_LOAD_MORE_DELTA = 50; // 上拉超过该距离时触发加载
  private final static float OFFSET_RADIO = 1.8f; // 上拉距离的阻尼系数

  /**
   * -1 means there is no previous touch, and the next event seeds it.
   */
  private float lastY = -1; // 保存上一次触摸的Y坐标
  private Scroller scroller; // 用于处理滚动
  private OnScrollListener scrollListener; // 自定义的滚动接口监听
  private XListViewListener listener; // 自定义的加载回调

  /************************* 关于加载更多 *************************/
  private int scrollMode; // 滚动状态，分松开手指时的滚动和自动回滚到一定的位置
  private LinearLayout footerContainer;
  private XFooterView footerView;
  private int totalItemCount;
  private boolean footerAdded = false;
  private boolean pullLoadEnabled = true;// 加载功能的开关
  private boolean autoLoadEnabled = false;// 自动加载的开关
  private boolean loading = false;

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public XListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  // 初始化view的内容，为Footer安装内容
  private void initView(Context context) {
    scroller = new Scroller(context, new DecelerateInterpolator());
    // XListView need the scroll event, and it will dispatch the event to user's listener (as a proxy).
    super.setOnScrollListener(this);

    // init footer view
    footerView = new XFooterView(context);
    footerContainer = new LinearLayout(context);
    // The footer view fills its container and is centred in it.
    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    p.gravity = Gravity.CENTER;
    footerContainer.addView(footerView, p);
  }

  /**
   * The adapter must be non-null because its count is read. The footer is added at most once, and
   * only when an adapter with items is set, so an empty first adapter leaves the list without a
   * footer until a later call passes items. It goes in before super.setAdapter because older
   * ListView versions reject footers added after an adapter.
   */
  @Override
  public void setAdapter(ListAdapter adapter) {
    // only add the footer once, and only for a non-empty adapter.
    if (adapter.getCount() > 0) {
      if (!footerAdded) {
        footerAdded = true;
        addFooterView(footerContainer);
      }
    }
    super.setAdapter(adapter);
  }
  
  /**
   * 加载功能的开关
   */
  public void setPullLoadEnable(boolean enable) {
    this.pullLoadEnabled = enable;
    // Disabling collapses the footer's first child to height 0, pushes the bottom padding up by
    // the footer's current height, and drops the click listener so taps do nothing.
    if (!pullLoadEnabled) {
      footerView.setBottomMargin(0);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerView.getChildAt(0).getLayoutParams();
      lp.height = 0;
      footerView.getChildAt(0).setLayoutParams(lp);
      footerView.setPadding(0, 0, 0, -1 * footerView.getHeight());
      footerView.setOnClickListener(null);
    } else {
      // Enabling clears the loading flag, the only place in this class that does so, then restores
      // the child's wrap-content height and puts the footer back to normal.
      loading = false;
      footerView.setPadding(0, 0, 0, 0);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerView.getChildAt(0).getLayoutParams();
      lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
      footerView.getChildAt(0).setLayoutParams(lp);
      footerView.setState(XFooterView.STATE_NORMAL);
      // both "pull up" and "click" will invoke load more.
      footerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startLoadMore();
        }
      });
    }
  }
  
  /**
   * 自动加载的开关
   */
  public void setAutoLoadEnable(boolean enable) {
    this.autoLoadEnabled = enable;
  }

  public void setXListViewListener(XListViewListener l) {
    listener = l;
  }

  /**
   * 开始加载数据 
   */
  private void startLoadMore() {
    // The flag stops a second start from release, tap or auto-load; it stays true until
    // setPullLoadEnable(true) is called.
    if (!loading) {
      loading = true;
      footerView.setState(XFooterView.STATE_LOADING);
    }
  }

  /**
   * 滑动监听
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // An event can arrive with no DOWN seen since the last reset, so lastY is seeded from it and
    // the first delta is 0.
    if (lastY == -1) {
      lastY = ev.getRawY();
    }
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      lastY = ev.getRawY();
      break;
    case MotionEvent.ACTION_MOVE:
      final float deltaY = ev.getRawY() - lastY;
      lastY = ev.getRawY();
      // The footer stretches only when the last item is showing and either the finger moves up or
      // the footer is already stretched, so a downward move can shrink it back. For example,
      // moving up 90 px gives deltaY -90 and adds 90 / 1.8 = 50 to the margin.
      if (getLastVisiblePosition() == totalItemCount - 1
          && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
        // last item, already pulled up or want to pull up.
        updateFooterHeight(-deltaY / OFFSET_RADIO);
      }
      break;
    default:
      // Any other action, such as UP or CANCEL, ends the gesture, and clearing lastY makes the
      // next gesture reseed it.
      lastY = -1; // reset
      if (getLastVisiblePosition() == totalItemCount - 1) {
        // invoke load more.
        if (pullLoadEnabled && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
          startLoadMore();
        }
        resetFooterHeight();
      }
      break;
    }
    // The base ListView still gets every event, so normal list scrolling continues during a pull.
    return super.onTouchEvent(ev);
  }

  private void updateFooterHeight(float delta) {
    int height = footerView.getBottomMargin() + (int) delta;
    // The ready or normal hint follows the height only while pulling is enabled and no load is
    // running. For example, a margin of 40 plus a delta of 20 gives 60, which is over 50, so the
    // state becomes READY; the margin itself is set in every case.
    if (pullLoadEnabled && !loading) {
      if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
        footerView.setState(XFooterView.STATE_READY);
      } else {
        footerView.setState(XFooterView.STATE_NORMAL);
      }
    }
    footerView.setBottomMargin(height);
  }

  private void resetFooterHeight() {
    int bottomMargin = footerView.getBottomMargin();
    // A margin of 0 or less needs no animation.
    if (bottomMargin > 0) {
      scrollMode = SCROLLBACK_FOOTER;
      // Scrolls from the current margin down to 0, for example from 80 to 0 over 400 ms, and
      // invalidate triggers computeScroll to drive each frame.
      scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
      invalidate();
    }
  }

  @Override
  public void computeScroll() {
    // Each frame applies the scroller's current y as the margin, then posts another redraw until
    // the scroller finishes.
    if (scroller.computeScrollOffset()) {
      if (scrollMode ==  SCROLLBACK_FOOTER) {
        footerView.setBottomMargin(scroller.getCurrY());
      }
      postInvalidate(); // scroll as soon as possible.
    }
    super.computeScroll();
  }

  @Override
  public void setOnScrollListener(OnScrollListener l) {
    scrollListener = l;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
    // Auto-load fires when scrolling settles with the last row visible, and getCount here includes
    // any added footer.
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
        && autoLoadEnabled && getLastVisiblePosition() == getCount() - 1) {
      // invoke load more.
      startLoadMore();
    }
  }
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	  // Cached for the touch handler, which compares it with the last visible position.
	  this.totalItemCount = totalItemCount;
	  if (scrollListener != null) {
		  scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	  }
  }

  /**
   * 加载回调接口
   */
  public interface XListViewListener {
  }
}
