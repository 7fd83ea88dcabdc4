/*
 * Routes touches on one panel item into a GestureDetector built on the service context, and the
 * detector's listener reads this object's slot number, target view and handled flag.
 */
package com.calbevex.easytouch.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener
  implements View.OnTouchListener
{
  final MainPanelAdapter panelAdapter;

  final int position;

  final View targetView;

  boolean handled = false;

  GestureDetector gestureDetector;

  PanelTouchListener(MainPanelAdapter paramMainPanelAdapter, int paramInt, View paramView)
  {
    this.panelAdapter = paramMainPanelAdapter;
    this.position = paramInt;
    this.targetView = paramView;
    this.gestureDetector = new GestureDetector(((MainPanelAdapter)this.panelAdapter).service, new PanelGestureListener(this));
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent != null)
    {
      try
      {
        boolean bool = this.gestureDetector.onTouchEvent(paramMotionEvent);
        return bool;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    // A null event, or one whose handling throws, is still reported as consumed.
    return true;
  }
}
