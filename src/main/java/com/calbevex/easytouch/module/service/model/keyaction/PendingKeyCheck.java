/*
 * BackKeyExecutor schedules this during a root request. When it runs, it dispatches event 16 only
 * if the owning model's keyPending is still set, that is, while the shell has not yet answered.
 */
package com.calbevex.easytouch.module.service.model.keyaction;

import com.calbevex.easytouch.module.common.others.EventDispatcher;

final class PendingKeyCheck implements Runnable {

    private final BackKeyModel owner;

    PendingKeyCheck(BackKeyModel paramBackKeyModel) {
        this.owner = paramBackKeyModel;
    }

    @Override
    public final void run() {
        if (this.owner.keyPending) {
            EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
        }
    }
}
