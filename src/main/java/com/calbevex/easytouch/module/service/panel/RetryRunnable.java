/*
 * Runs once after the first push and dispatches event 33 only if the view still reports that it is
 * not loaded.
 */
package com.calbevex.easytouch.module.service.panel;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

final class RetryRunnable implements Runnable {
    private final PanelUpdater owner;

    @Override
    public final void run() {
        if (!owner.view.isLoaded()) {
            EventDispatcher.getInstance().dispatch(33, null, null);
        }
    }

    RetryRunnable(PanelUpdater owner) {
        this.owner = owner;
    }
}
