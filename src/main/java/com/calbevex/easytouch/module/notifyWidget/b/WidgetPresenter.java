/*
 * Lists the operations the notification widget screen calls on its presenter: load the slots,
 * replace one slot, toggle the widgets and release the presenter.
 */
package com.calbevex.easytouch.module.notifyWidget.b;

import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;

public interface WidgetPresenter {

    void loadWidgets();

    void setWidget(int index, WidgetInfo info);

    void setEnabled(boolean enabled);

    void release();
}
