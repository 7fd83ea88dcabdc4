/*
 * Runs the Bluetooth toggle for ToggleCommand as a queued task. It reads the owner's status at run
 * time and requests the opposite; for example, a status of on gives setBluetoothEnabled(false).
 */
package com.calbevex.easytouch.module.service.model.action;

import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.SwitchStatus;

final class ToggleRunnable implements Runnable {
    private final ToggleCommand owner;

    ToggleRunnable(ToggleCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SystemUtils.setBluetoothEnabled(owner.getStatus() != SwitchStatus.SWITCH_STATUS_ON);
    }
}
