/*
 * Operations the app-list screen drives on its presenter: start loads state, add and remove edit
 * and persist the selection, reload rechecks the app count, and stop ends all work.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import com.calbevex.easytouch.module.function.accessibility.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public interface AccessibilityContract  {
    /**
     * 加载已默认和已选择的应用
     */
    void start();

    void stop();

    void reload();

    void removeApp(final AppItem data);

    void addApps(final List<AppItem> newAppList);

    ArrayList<String> getPackageNames();

    void setEnabled(boolean enabled);
}
