/*
 * Turns gestures on one main-panel item into service actions. Every press restarts a delayed
 * message on the service handler, a tap runs the service's click action for the item view, and a
 * long press either opens the app panel or runs the service's long-click action. The slot number
 * kept by the owning PanelTouchListener decides which presses give feedback and what a long press
 * does.
 */
package com.calbevex.easytouch.adapter;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calbevex.easytouch.EasyTouchAccessibilityService;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.controller.BatteryInfo;
import com.calbevex.easytouch.manager.AccessibilityUtil;
import com.calbevex.easytouch.image.PanelShortcut;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.Adjust;

import java.util.HashMap;

final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final PanelTouchListener touchHandler;

  PanelGestureListener(PanelTouchListener paramPanelTouchListener)
  {
    this.touchHandler = paramPanelTouchListener;
  }

  /**
   * Removing message 16 before re-posting it keeps one pending copy, so it fires only after 30
   * seconds with no new press.
   */
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    ((PanelTouchListener)this.touchHandler).panelAdapter.service.handler.removeMessages(16);
    ((PanelTouchListener)this.touchHandler).panelAdapter.service.handler.sendEmptyMessageDelayed(16, 30000L);
    // Slot 7 always gives feedback on press. Slot 6 does too, except on two specific device
    // models, where it gives feedback only when accessibility mode is off or the accessibility
    // service is not enabled. Other slots give none here.
    if (((PanelTouchListener)this.touchHandler).position != 7){
        if (((PanelTouchListener)this.touchHandler).position==6){
            if (Build.MODEL.equals("Lenovo S810t")||Build.MODEL.startsWith("vivo X3S")){
                EasyTouchService service;
                if(!PanelShortcut.isAccessibilityMode(((PanelTouchListener) this.touchHandler).panelAdapter.service)||AccessibilityUtil.isServiceEnabled(service = ((PanelTouchListener)this.touchHandler).panelAdapter.service,service.getPackageName(),EasyTouchAccessibilityService.class.getName())==false) {
                    PanelShortcut.performFeedback(((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext());
                }
            }else {
                PanelShortcut.performFeedback(((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext());
            }
        }
    }else{
        PanelShortcut.performFeedback(((PanelTouchListener)this.touchHandler).panelAdapter.service.getApplicationContext());
    }

    return super.onDown(paramMotionEvent);
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    super.onLongPress(paramMotionEvent);
    // A set handled flag makes the long press do nothing.
    if (((PanelTouchListener)this.touchHandler).handled)
      return;
    if (((PanelTouchListener)this.touchHandler).position == 7)
    {
      // Slot 7 opens the app panel only when it is not open already, so a long press while it is
      // open does nothing.
      if (!((PanelTouchListener)this.touchHandler).panelAdapter.service.isAppPanelOpen())
      {
        ((PanelTouchListener) this.touchHandler).panelAdapter.service.setPanelShown(true);
        try {
            BatteryInfo.getInstance();
            ((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext();
            BatteryInfo.start();
        }catch (Exception e){
            e.printStackTrace();
            ((PanelTouchListener) this.touchHandler).panelAdapter.service.scheduleRefresh();
        }
        PanelShortcut.performFeedback(((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext());
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("type", "homelong");
        com.umeng.a.a_2.a(((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext(), "mainpanel_click", eventMap);
        com.c.a.a_2.a(((PanelTouchListener) this.touchHandler).panelAdapter.service.getApplicationContext(), "mainpanel_click", "homelong");
        AdjustEvent event = new AdjustEvent("ctlvqj");
        event.a("type", "homelong");
        Adjust.a().a(event);
      }
    }else{
        ((PanelTouchListener) this.touchHandler).panelAdapter.service.onLongClick(((PanelTouchListener) this.touchHandler).targetView);
    }
  }

  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    return false;
  }

  /**
   * The click runs when the finger lifts on a tap, since onSingleTapConfirmed does nothing here.
   */
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    ((PanelTouchListener)this.touchHandler).panelAdapter.service.onClick(((PanelTouchListener)this.touchHandler).targetView);
    return false;
  }
}
