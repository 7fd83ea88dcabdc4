/*
 * Invisible overlay window, zero pixels wide and full height, whose height follows the space the
 * system gives it, so onSizeChanged can infer screen-layout changes. When smart hide is on, height
 * changes larger than thresholdPx are sent as event 30. Smaller changes, and any change after a
 * configuration change, take the fullscreen-hide path instead. That path posts
 * KeyboardShownNotifier or KeyboardHiddenNotifier (event 31), depending on whether the window sits
 * at the top of the screen. Pending notifiers are cancelled before each new post.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

public final class KeyboardWatcherView extends View {

  /**
   * Starts true because the window attaches only after addView; the notifiers check this flag, so
   * nothing is sent once the view has left its window.
   */
  boolean detached = true;

  Runnable showTask;
  Runnable hideTask;

  public static final int keyboardHeight = DensityUtil.dpToPx(380.0F);

  /**
   * A height change of at most this many pixels counts as small.
   */
  private static final int thresholdPx = DensityUtil.dpToPx(100.0F);

  WindowManager windowManager;

  public KeyboardWatcherView(Context context) {
    super(context);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // Zero width and full height: the view takes no visible space but still gets a new height
    // whenever the window resizes.
    params.width = 0;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.type = WindowManager.LayoutParams.TYPE_PHONE;

    // Neither focusable nor touchable, so the window never takes input from the app beneath.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

    params.format = PixelFormat.TRANSPARENT;
    params.gravity = Gravity.TOP | Gravity.LEFT;
    windowManager.addView(this, params);
  }

  /**
   * Set by onConfigurationChanged so the next resize goes down the small-change path even when it
   * is large.
   */
  private boolean configChanged;

  @Override
  protected final void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);

    new StringBuilder("onSizeChanged() called with: w = [").append(w).append("], h = [").append(h)
        .append("], oldw = [").append(oldW).append("], oldh = [").append(oldH).append("]");
    // The first size report has oldH 0 and nothing to compare against.
    if (oldH == 0) {
      return;
    }
    final int dy = h - oldH;
    if (configChanged || Math.abs(dy) <= thresholdPx) {
      if (ServicePrefs.InstanceHolder.INSTANCE.isFullscreenHide()) {
        cancelTasks();
        final int[] location = new int[2];
        this.getLocationOnScreen(location);
        // A y of 0 means the window starts at the top of the screen. Growth there, or a config
        // change, posts the shown notifier, delayed 5 s when the hint preference is set, and
        // skipped entirely on first launcher.
        if (location[1] == 0) {
          if (configChanged || dy > 0) {
            if (!ServicePrefs.InstanceHolder.INSTANCE.isFirstLauncher()) {
              if (showTask == null) {
                showTask = new KeyboardShownNotifier(this);
              }
              TaskRunner.post(
                  0,
                  showTask,
                  ServicePrefs.InstanceHolder.INSTANCE.isHintHideFloatBtn() ? 5000L : 0L);
            }
          }
        } else {
          // Away from the top, shrinking or a config change posts the hidden notifier at once.
          if (configChanged || dy < 0) {
            if (hideTask == null) {
              hideTask = new KeyboardHiddenNotifier(this);
            }
            TaskRunner.post(0, hideTask);
          }
        }
      }
      // Cleared only on this path; after a large change the flag keeps its value.
      configChanged = false;
      return;
    }

    // For example, oldH 1800 and h 1000 give dy -800; if that exceeds thresholdPx, event 30 is
    // sent.
    if (ServicePrefs.InstanceHolder.INSTANCE.isSmartHide()) {
      // 1 when the view shrank, 2 when it grew
      if (dy < 0) {
        EventDispatcher.getInstance().dispatch(
            30,
            1,
            null);
      } else {
        EventDispatcher.getInstance().dispatch(
            30,
            2,
            null);
      }
    }
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }

  /**
   * Called before each post so at most one of each notifier is queued.
   */
  final void cancelTasks() {
    TaskRunner.cancel(0, showTask);
    TaskRunner.cancel(0, hideTask);
  }

  @Override
  protected final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configChanged = true;
  }
}
