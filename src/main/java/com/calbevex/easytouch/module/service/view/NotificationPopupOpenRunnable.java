/*
 * Deferred task that positions a notification popup next to an anchor view and then shows it.
 * Vertical alignment is chosen by the room available, and the side by where the touch fell.
 */
package com.calbevex.easytouch.module.service.view;

import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;

final class NotificationPopupOpenRunnable implements Runnable {

  private final NotificationMessageView panel;
  private final View anchorView;
  private final float touchX;
  private final int offsetX;

  @Override
  public final void run() {
    NotificationMessageView messageView = panel;
    View anchor = anchorView;
    float xTouch = touchX;
    int additionalOffsetX = offsetX;
    float posX;
    float posY;
    boolean notOver = true;

    // The container's measured height is stored on the view and decides whether the popup fits
    // below the anchor.
    messageView.pendingFlag = messageView.containerLayout.getMeasuredHeight();
    new StringBuilder("open: containerHeight ").append(messageView.pendingFlag);
    // For example, with anchor y 1500, a container 600 tall, a screen 2000 tall and a status bar
    // of 60: 2100 exceeds 1940, so the popup is bottom-aligned and gets a down-pointing
    // background.
    if (anchor.getY() + messageView.containerLayout
        .getMeasuredHeight() > NotificationMessageView.screenHeight - DensityUtil
        .getStatusBarHeight()) {
      // not enough room below the anchor: align the popup's bottom with it
      posY = anchor.getY() + anchor.getHeight() - messageView.pendingFlag - NotificationMessageView.smallPadding;
      notOver = false;
    } else {
      posY = anchor.getY();
    }
    int bgRes;
    // A touch on the right half (half of screenWidth, rounded down) puts the popup left of the
    // anchor, shifted further left by offsetX. Otherwise the popup starts just right of the touch,
    // plus half the anchor width.
    if (xTouch >= NotificationMessageView.screenWidth / 2) {
      posX = anchor.getX() - NotificationMessageView.smallPadding - additionalOffsetX;
      bgRes = notOver ? R.drawable.pop_rightup : R.drawable.pop_rightdown;
    } else {
      posX = (xTouch + anchor.getWidth() / 2) + NotificationMessageView.smallPadding;
      bgRes = notOver ? R.drawable.pop_leftup : R.drawable.pop_leftdown;
    }

    messageView.containerLayout.setX(posX);
    messageView.containerLayout.setY(posY);
    messageView.containerLayout.setBackgroundResource(bgRes);
    // Padding is set after the background, because setting a background drawable can replace the
    // view's padding with the drawable's own.
    messageView.containerLayout
        .setPadding(NotificationMessageView.largePadding, NotificationMessageView.largePadding,
            NotificationMessageView.largePadding, NotificationMessageView.largePadding);
    // The popup is shown only after its x, y and background are set, so it never appears in a
    // stale spot.
    messageView.setVisibility(View.VISIBLE);
  }

  NotificationPopupOpenRunnable(NotificationMessageView panel, View anchorView, float touchX, int offsetX) {
    this.panel = panel;
    this.anchorView = anchorView;
    this.touchX = touchX;
    this.offsetX = offsetX;
  }
}
