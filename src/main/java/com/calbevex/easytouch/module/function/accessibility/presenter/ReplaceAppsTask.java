/*
 * Swaps a freshly built map in as the presenter's whole selection, saves it and redraws the view;
 * AddAppsTask and NotifyEnabledTask both end here.
 */
package com.calbevex.easytouch.module.function.accessibility.presenter;

import android.support.v4.util.ArrayMap;

final class ReplaceAppsTask implements Runnable {

    private final AccessibilityPresenter presenter;
    private final ArrayMap apps;

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final AccessibilityPresenter presenter = this.presenter;
        final ArrayMap apps = this.apps;
        if (!presenter.destroyed) {
            // Replaces the reference, not the contents, so any earlier entries are discarded; an
            // empty map saves an empty list.
            presenter.apps = apps;
            presenter.persistApps();
            // Clears the all-enabled state that start set.
            presenter.view.setAllEnabled(false);
            presenter.view.setApps(presenter.apps.values());
        }
    }

    ReplaceAppsTask(AccessibilityPresenter presenter, ArrayMap apps) {
        this.presenter = presenter;
        this.apps = apps;
    }
}
