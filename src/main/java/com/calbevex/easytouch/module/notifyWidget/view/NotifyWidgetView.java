/*
 * Callbacks the presenter uses to redraw a slot, set the switch state and get a Context.
 */
package com.calbevex.easytouch.module.notifyWidget.view;

import android.content.Context;

import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;

public interface NotifyWidgetView {

    void setWidget(int position, WidgetInfo widgetInfo);

    void setEnabled(boolean enable);

    Context getViewContext();
}
