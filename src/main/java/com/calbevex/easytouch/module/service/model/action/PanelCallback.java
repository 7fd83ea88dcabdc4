/*
 * Operations on a floating panel: opening a detail page for an item, starting a clean on an item's
 * view, attaching a panel view, showing or hiding it with optional animation, and locking it.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.view.BasePanelView;

public interface PanelCallback {

    void showAppDetail(ItemTypeUtils.PanelPage type, PanelItem item);

    void startClean(PanelItem item, View view);

    void setPanelView(BasePanelView panelView);

    void setShown(boolean shown);

    void setShownAnimated(boolean shown, boolean animated);

    void setLocked(boolean locked);
}
