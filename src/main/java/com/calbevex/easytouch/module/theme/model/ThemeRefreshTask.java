/*
 * Loads the drawables for slots 0, 2 and 1, in that order, through ThemeManager.loadDrawable;
 * register posts it to thread 1.
 */
package com.calbevex.easytouch.module.theme.model;

final class ThemeRefreshTask implements Runnable {
    private final ThemeManager manager;

    @Override
    public final void run() {
        ThemeManager owner = this.manager;
        owner.loadDrawable(0);
        owner.loadDrawable(2);
        owner.loadDrawable(1);
    }

    ThemeRefreshTask(ThemeManager manager) {
        super();
        this.manager = manager;
    }
}
