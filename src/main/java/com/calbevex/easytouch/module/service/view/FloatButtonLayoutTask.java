/*
 * Re-places the floating button after a screen configuration change. It refreshes the shared
 * screen size, recomputes the drag bounds, maps the stored position into the new screen, then
 * clamps that position, applies it to the window and stores it. Last, it repositions the main
 * panel. It does nothing unless the service is initialized and not destroyed.
 */
package com.calbevex.easytouch.module.service.view;

import android.graphics.Point;
import android.view.WindowManager;

import com.calbevex.easytouch.base.util.DensityUtil;

final class FloatButtonLayoutTask implements Runnable {

  private final EasyTouchService service;

  @Override public void run() {
    if (!service.destroyed && service.initialized) {
      FloatButtonView floatingBall = service.floatingBall;
      int[] adjustedLocation = new int[2];
      FloatButtonView.screenWidth = DensityUtil.getScreenWidth();
      FloatButtonView.screenHeight = DensityUtil.getScreenHeight();
      floatingBall.recalcMaxX();
      floatingBall.recalcMaxY();
      new StringBuilder("onConfigurationChanged: SCREEN_WIDTH ").append(
          FloatButtonView.screenWidth)
          .append(" SCREEN_HEIGHT ")
          .append(FloatButtonView.screenHeight);
      int curX = floatingBall.config.getFloatButtonX();
      int curY = floatingBall.config.getFloatButtonY();
      // A zero dimension would make the scaling divide by zero, so in that case the stored
      // position is kept as is.
      if (FloatButtonView.screenWidth == 0 || FloatButtonView.screenHeight == 0) {
        adjustedLocation[0] = curX;
        adjustedLocation[1] = curY;
      } else {
        int x;
        int y;
        if (floatingBall.config.isOptionalPosition()) {
          // Proportional remap that assumes width and height swapped. For example, curX 200 on a
          // 1080-wide portrait screen becomes 200*1920/1080 = 355 on a 1920-wide landscape screen,
          // because integer division truncates.
          x = curX * FloatButtonView.screenWidth / FloatButtonView.screenHeight;
          y = curY * FloatButtonView.screenHeight / FloatButtonView.screenWidth;
          new StringBuilder("Optional: curX ").append(curX)
              .append(" curY ")
              .append(curY)
              .append(" x ")
              .append(x)
              .append(" y ")
              .append(y);
        } else {
          // In edge-docked mode, a button resting on the left or right edge stays on that side,
          // with x set to 0 or maxX and y scaled. Otherwise it is treated as docked at the top or
          // bottom: x is scaled, and y snaps to 0 when curY is at most 0 or to maxY for any
          // positive curY.
          boolean overleftmargin = curX <= 0;
          // the old width is the new height after the rotation
          boolean overrightmargin =
              curX >= FloatButtonView.screenHeight - floatingBall.buttonSize;
          if (overleftmargin || overrightmargin) {
            x = overleftmargin ? 0 : floatingBall.maxX;
            y = curY * FloatButtonView.screenHeight / FloatButtonView.screenWidth;
          } else {
            x = curX * FloatButtonView.screenWidth / FloatButtonView.screenHeight;
            y = curY <= 0 ? 0 : floatingBall.maxY;
          }
          new StringBuilder("Not Optional: curX ").append(curX)
              .append(" curY ")
              .append(curY)
              .append(" x ")
              .append(x)
              .append(" y ")
              .append(y);
        }
        adjustedLocation[0] = x;
        adjustedLocation[1] = y;
      }
      // Scaled values can exceed the new bounds, so they are clamped first; the result goes to
      // both the window params and the prefs so the two agree.
      int[] clamped = floatingBall.clampPosition(adjustedLocation[0], adjustedLocation[1]);
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingBall.getLayoutParams();
      params.x = clamped[0];
      params.y = clamped[1];
      floatingBall.updateLayout(floatingBall, params);
      floatingBall.saveButtonLocation2(clamped[0], clamped[1]);
      // Without smart displacement, the panel is repositioned with no anchor. With it, the anchor
      // is the button centre: the stored prefs position plus half the button width on both axes.
      if (!service.settings.isSmartDisplacement()) {
        service.mainPanel.adjustPosition(null);
      } else {
        int pointX = service.settings.getFloatButtonX() + service.floatingBall.getWidth() / 2;
        int pointY = service.settings.getFloatButtonY() + service.floatingBall.getWidth() / 2;
        service.mainPanel.adjustPosition(new Point(pointX, pointY));
      }
    }
  }

  FloatButtonLayoutTask(EasyTouchService easyTouchService) {
    this.service = easyTouchService;
  }
}
