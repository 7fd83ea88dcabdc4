/*
 * Starts a screenshot from the panel through a ScreenshotController and refuses a new one while a
 * capture is still in progress; the first tag closes the panel.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.function.screenshot.ScreenshotController;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;

/**
 * @file : ScreenshotAction
 * @brief : 截屏
 * @details : 截屏
 */
public final class ScreenshotAction extends PanelCommand {
  /**
   * Created on first use and kept for later taps on this instance.
   */
  ScreenshotController screenshotTask;
  /**
   * Static, so the busy flag is shared by every ScreenshotAction; only onError or onComplete clear
   * it, and until then the main tag returns false.
   */
  static boolean isCapturing = false;

  @Override
  public final boolean execute(final View view, final int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        if (!isCapturing) {
          if (screenshotTask == null) {
            screenshotTask = new ScreenshotController(context);
          }

          isCapturing = true;
          screenshotTask.execute(new UnboundedDisposableSubscriber<Boolean>() {
            @Override
            public void onError(Throwable t) {
              isCapturing = false;
            }

            @Override
            public void onComplete() {
              // The stats event is reported only for captures that complete.
              StatsReporter.reportEvent("MainPanel_Screenshot", "From", from);
              isCapturing = false;
            }
          }, entity);
          return true;
        } else {
          return false;
        }

      default:
        break;
    }

    return false;
  }
}
