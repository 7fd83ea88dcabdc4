/*
 * Handles the result of a ThemeDataModel load for MyThemeFragment. On success it tells listeners
 * of event 37, with signal 2, to drop the package from their lists. If that package is the current
 * theme, it loads the app's own package with the fragment as callback. finishAction runs after
 * both outcomes.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;

final class ThemeApplyCallback implements ThemeDataModel.ThemeDataCallback {
    final MyThemeFragment fragment;
    final Runnable finishAction;

    ThemeApplyCallback(MyThemeFragment fragment, Runnable finishAction) {
        this.fragment = fragment;
        this.finishAction = finishAction;
    }

    @Override
    public final void onReady(String pkgName) {
        EventDispatcher.getInstance().dispatch(37, Integer.valueOf(2), pkgName);
        // the affected theme is the current one: load the app's own theme
        if (ThemeUtils.getCurrentThemePackage().equals(pkgName)) {
            ThemeDataModel.getInstance().loadPackage(fragment.getContext().getPackageName(), ThemeApplyCallback.this.fragment);
        }
        // finishAction may be null, in which case nothing more runs.
        if (finishAction != null) {
            finishAction.run();
        }
    }

    @Override
    public final void onFallback(String pkgName) {
        if (finishAction != null) {
            finishAction.run();
        }
    }
}
