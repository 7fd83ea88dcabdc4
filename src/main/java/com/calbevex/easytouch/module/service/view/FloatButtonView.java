/*
 * Floating overlay button hosted directly in a window through the window manager, with its
 * position kept in the window layout params rather than in view coordinates. Each touch goes first
 * to a pluggable gesture listener. If the listener declines it, the view tracks drags itself,
 * moves the window within the screen bounds and stores each new position in the service prefs.
 * Taps and long presses are decoded through delayed handler messages that count taps to tell
 * single, double and triple clicks apart. When a drag ends outside optional-position mode, a
 * Scroller flings the button to the nearest screen edge, stepped by the inner button's
 * computeScroll.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Scroller;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public final class FloatButtonView extends FrameLayout {

  static final int statusBarHeight = DensityUtil.getStatusBarHeight();
  /**
   * Shared by every instance and not final, because FloatButtonLayoutTask rewrites them after a
   * configuration change.
   */
  static int screenWidth = DensityUtil.getScreenWidth();
  static int screenHeight = DensityUtil.getScreenHeight();
  private static final int tipSize = DensityUtil.dp2px(11.0F);
  private static final int tipMargin = DensityUtil.dp2px(6.0F);
  private GestureListener gestureListener;
  private float downLocalX;
  private float downLocalY;
  private float lastRawX;
  private float lastRawY;
  /**
   * Square of the system touch slop, compared against squared finger travel so no square root is
   * needed.
   */
  private int touchSlopSquare;
  /**
   * Scroller position already applied to the window; each fling step moves the window by the
   * difference from this value.
   */
  private int scrollLastX;
  private int scrollLastY;
  private boolean dragged;
  /**
   * True from ACTION_DOWN until the finger travels past the touch slop; while it is true, movement
   * does not drag.
   */
  private boolean tapCandidate;
  private long downTime;
  private boolean moveEnabled;
  private Scroller scroller;
  /**
   * maxX and maxY are the largest window x and y that keep a button of buttonSize on screen, so
   * they must be recomputed whenever the button size or the screen size changes.
   */
  int buttonSize;
  int maxX;
  int maxY;
  private ImageButton floatButton;
  private ImageView tipImage;
  /**
   * Taps counted since the last dispatch; a drag, a long press or a click dispatch resets it to
   * zero.
   */
  private int clickCount = 0;
  /**
   * Once set, queued gesture messages are ignored and AddViewTask will not add the view.
   */
  boolean detached = false;
  WindowManager windowManager;
  private Handler handler = new EventHandler();
  ServicePrefs config;

  FloatButtonView(Context context) {
    super(context);
    moveEnabled = true;
    scroller = new Scroller(context);
    floatButton = new FloatButton(context);
    floatButton.setClickable(false);
    floatButton.setFocusable(false);
    addView(floatButton, new FrameLayout.LayoutParams(-1, -1));
    tipImage = new ImageView(context);
    tipImage.setImageResource(R.drawable.helpdesk_red_dot);
    tipImage.setClickable(false);
    tipImage.setFocusable(false);
    tipImage.setVisibility(View.GONE);
    addView(tipImage, new FrameLayout.LayoutParams(tipSize, tipSize, 53));
    windowManager = (WindowManager) context.getSystemService("window");
    int scaledTouchSlop =
        ViewConfiguration.get(context).getScaledTouchSlop();
    touchSlopSquare = scaledTouchSlop * scaledTouchSlop;
    config = ServicePrefs.InstanceHolder.INSTANCE;
  }

  public final void setCustomGestureListener(GestureListener gestureListener) {
    this.gestureListener = gestureListener;
  }

  public final ImageButton getFloatButton() {
    return floatButton;
  }

  public final void setMoveEnable(boolean moveEnable) {
    moveEnabled = moveEnable;
  }

  /**
   * These getters and setters work on the window layout params, so x and y are screen offsets of
   * the overlay window, not view translation.
   */
  @Override public final float getX() {
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    return (float) params.x;
  }

  @Override public final float getY() {
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    return (float) params.y;
  }

  @Override public final void setX(float x) {
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    params.x = (int) x;
    updateLayout(this, params);
  }

  @Override public final void setY(float y) {
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    params.y = (int) y;
    updateLayout(this, params);
  }

  /**
   * The gesture listener sees every event first and must be set before touches arrive; if it
   * returns true, all built-in handling is skipped.
   */
  @Override public final boolean onTouchEvent(MotionEvent event) {
    boolean result = true;
    if (!gestureListener.onTouch(this, event)) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // A new touch stops a running edge fling. abortAnimation jumps the scroller to its end,
          // so the remaining distance from scrollLast is applied at once and the button lands
          // where the fling was heading.
          if (!scroller.isFinished()) {
            scroller.abortAnimation();
            int currX = scroller.getFinalX() - scrollLastX;
            int currY = scroller.getFinalY() - scrollLastY;
            scrollLastX = scroller.getCurrX();
            scrollLastY = scroller.getCurrY();
            moveWindowBy(currX, currY);
            ViewCompat.postInvalidateOnAnimation(this);
          }
          setSelected(true);
          downTime = System.currentTimeMillis();
          clickCount++;
          tapCandidate = true;
          downLocalX = event.getX();
          downLocalY = event.getY();
          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          // Removing a pending click dispatch lets a quick next tap add to clickCount. Message 1
          // fires the long press unless the press is released within 500 ms or turns into a drag.
          handler.removeMessages(2);
          handler.sendEmptyMessageDelayed(1, 500L);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          setSelected(false);
          // Edge snap: if the button is farther from both side edges than from the nearer of top
          // and bottom, it flies for 600 ms to the top or bottom; otherwise it flies to the left
          // or right. For example, on a 1080x1920 screen, a release at (300, 1800) gives min(300,
          // 780) = 300 > min(1800, 120) = 120, so dy is 120 toward the bottom, and clamping in
          // moveWindowBy stops it at maxY.
          if (dragged && !config.isOptionalPosition()) {
            dragged = false;
            int endX = (int) event.getRawX();
            int endY = (int) event.getRawY();
            scrollLastX = 0;
            scrollLastY = 0;
            int toRight = screenWidth - endX;
            int toBottom = screenHeight - endY;
            if (Math.min(endX, toRight) > Math.min(endY, toBottom)) {
              int dx = 0;
              int dy = -endY;
              if (endY > toBottom) {
                dy = toBottom;
              }
              scroller.startScroll(0, 0, dx, dy, 600);
            } else {
              int dy = 0;
              int dx = -endX;
              if (endX > toRight) {
                dx = toRight;
              }
              scroller.startScroll(0, 0, dx, dy, 600);
            }
            ViewCompat.postInvalidateOnAnimation(this);
          } else {
            // Only a release within 500 ms counts as a tap. It cancels the long press and
            // schedules the dispatch 230 ms later, leaving room for another tap, or at once on the
            // third tap. With two taps 100 ms apart, the second down removes the pending dispatch,
            // clickCount reaches 2, and onDoubleClick fires 230 ms after the second release.
            if (System.currentTimeMillis() - downTime <= 500L) {
              handler.removeMessages(1);
              long delay = clickCount >= 3 ? 0L : 230L;
              handler.sendEmptyMessageDelayed(2, delay);
            }
          }
          break;
        case MotionEvent.ACTION_MOVE:
          if (moveEnabled) {
            // The drag delta uses raw screen coordinates because the window moves under the
            // finger. The slop test uses view-local offsets from the down point, which hold steady
            // since nothing moves before the drag starts.
            float dx = event.getRawX() - lastRawX;
            float dy = event.getRawY() - lastRawY;
            if (tapCandidate) {
              int diffDx = (int) (event.getX() - downLocalX);
              int diffDy = (int) (event.getY() - downLocalY);
              // Crossing the slop turns the touch into a drag and cancels both the pending long
              // press and the pending click messages.
              if (diffDx * diffDx + diffDy * diffDy > touchSlopSquare) {
                dragBy(dx, dy);
                tapCandidate = false;
                handler.removeMessages(2);
                handler.removeMessages(1);
              }
            } else {
              // Moves below one pixel are skipped, since the int cast in dragBy would turn them
              // into zero.
              if (Math.abs(dx) >= 1.0F || Math.abs(dy) >= 1.0F) {
                dragBy(dx, dy);
              }
            }
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
          }
          break;
      }
      result = super.onTouchEvent(event);
    }
    return result;
  }

  /**
   * Zeroing clickCount means a touch that dragged never counts as a tap.
   */
  private void dragBy(float dx, float dy) {
    clickCount = 0;
    dragged = true;
    moveWindowBy((int) dx, (int) dy);
  }

  /**
   * Used by both drag and fling steps; every step is clamped, applied to the window and written to
   * prefs.
   */
  final void moveWindowBy(int dx, int dy) {
    new StringBuilder(" dx=").append(dx).append(" dy=").append(dy);
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    int newX = params.x + dx;
    int newY = params.y + dy;
    int[] clamped = clampPosition(newX, newY);
    params.x = clamped[0];
    params.y = clamped[1];
    updateLayout(this, params);
    saveButtonLocation2(clamped[0], clamped[1]);
  }

  /**
   * Keeps a position inside 0..maxX and 0..maxY; for example, with maxX 930, an x of -20 becomes 0
   * and an x of 1000 becomes 930.
   */
  final int[] clampPosition(int x, int y) {
    int clampedX = Math.min(Math.max(x, 0), maxX);
    int clampedY = Math.min(Math.max(y, 0), maxY);
    return new int[] { clampedX, clampedY };
  }

  final void saveButtonLocation2(int x, int y) {
    config.setFloatButtonX(x);
    config.setFloatButtonY(y);
    new StringBuilder("saveButtonLocation() called with: x = [").append(x)
        .append("], y = [")
        .append(y)
        .append("]");
  }

  public final void setTipImageViewVisible(boolean visible) {
    tipImage.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override public final void setVisibility(int visibility) {
    super.setVisibility(visibility);
    new StringBuilder(" visibility:").append(visibility == 0);
  }

  /**
   * Compares the larger of the left and right gaps with a threshold: the shorter screen side minus
   * twice the button width, plus tipMargin. Below the threshold, it returns the difference,
   * negative when the button is nearer the left; otherwise it returns 0. For example, with a
   * 1080x1920 screen, a 150 button, tipMargin 18 and x 400: right is 530, left is 400, the
   * threshold is 798, and the result is 530 - 798 = -268.
   */
  public final int getNeedMoveValue() {
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
    int rightDistance = screenWidth - params.x - getWidth();
    int leftDistance = params.x;
    boolean maxAlpheLeft;
    if (rightDistance >= leftDistance) {
      maxAlpheLeft = true;
    } else {
      maxAlpheLeft = false;
    }
    int maxAlphaDistance =
        Math.min(screenHeight, screenWidth) - getWidth() * 2 + tipMargin;
    int minDistance = Math.max(rightDistance, leftDistance);
    if (minDistance < maxAlphaDistance) {
      return maxAlpheLeft ? minDistance - maxAlphaDistance : maxAlphaDistance - minDistance;
    } else {
      return 0;
    }
  }

  public final void setButtonAlpha(int alpha) {
    Drawable bg = floatButton.getBackground();
    if (bg != null) {
      bg.setAlpha(alpha);
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  final void setFloatButtonSize(int size) {
    buttonSize = size;
    recalcMaxX();
    recalcMaxY();
  }

  /**
   * The window manager only updates views it holds, so calls made before the view is added or
   * after it is removed are skipped.
   */
  final void updateLayout(View v, ViewGroup.LayoutParams params) {
    if (v.getParent() != null) {
      windowManager.updateViewLayout(v, params);
    }
  }

  final void recalcMaxX() {
    maxX = Math.max(0, screenWidth - buttonSize);
  }

  final void recalcMaxY() {
    // The vertical bound also leaves out the status bar height; for example, 1920 - 72 - 150 =
    // 1698.
    maxY = Math.max(0, screenHeight - statusBarHeight - buttonSize);
  }

  public static final class ConfigHolder {

    ViewConfig viewConfig;

    public ConfigHolder(Context context) {
      viewConfig = new ViewConfig(context);
    }
  }

  private final class EventHandler extends Handler {

    /**
     * Message 1 is the long press and message 2 is the click dispatch; both are ignored once the
     * view is detached.
     */
    @Override public final void handleMessage(Message message) {
      if (detached) {
        return;
      }
      switch (message.what) {
        case 1:
          if (gestureListener != null) {
            gestureListener.onLongPress();
          }
          // Resetting the count lets the next tap sequence start again from one.
          clickCount = 0;
          break;
        case 2:
          if (gestureListener != null) {
            // A count of zero dispatches nothing.
            if (clickCount == 1) {
              gestureListener.onSingleClick();
            } else if (clickCount == 2) {
              gestureListener.onDoubleClick();
            } else if (clickCount >= 3) {
              gestureListener.onTripleClick();
            }
          }
          clickCount = 0;
          break;
        default:
          throw new RuntimeException("Unknown message " + message);
      }
    }

    private EventHandler() {
    }
  }

  final class FloatButton extends AppCompatImageButton {

    /**
     * Drives the edge fling frame by frame. The scroller's movement since the last step moves the
     * window, and another frame is requested until the scroller finishes.
     */
    @Override public final void computeScroll() {
      if (!scroller.isFinished() && scroller.computeScrollOffset()) {
        int currX = scroller.getCurrX() - scrollLastX;
        int currY = scroller.getCurrY() - scrollLastY;
        scrollLastX = scroller.getCurrX();
        scrollLastY = scroller.getCurrY();
        moveWindowBy(currX, currY);
        ViewCompat.postInvalidateOnAnimation(this);
      }
    }

    public FloatButton(Context context) {
      super(context);
    }
  }

  interface GestureListener extends View.OnTouchListener {

    void onSingleClick();

    void onLongPress();

    void onDoubleClick();

    void onTripleClick();
  }

  static final class ViewConfig {

    GestureListener gestureListener;
    Context context;
    int padding;
    int startX;
    int startY;
    boolean draggable;

    public ViewConfig(Context context) {
      this.context = context;
    }
  }
}
