/*
 * Carries a denied result to the listener stored on a shared PermissionRequest, then clears that
 * request. The values to deliver come in through the constructor and are used when the task runs.
 */
package com.calbevex.easytouch.module.common.permission;

import java.util.List;

final class PermissionDeniedTask implements Runnable {
    @Override
    public final void run() {
        PermissionRequest request = state;
        int requestCode = this.requestCode;
        List<String> permission = permissions;
        if (request.resultListener != null) {
            request.resultListener.onPermissionDenied(requestCode, permission);
        }
        // Reset runs even without a listener, so the shared request is free for the next caller.
        request.reset();
    }

    private final PermissionRequest state;
    private final int requestCode;
    private final List<String> permissions;

    PermissionDeniedTask(PermissionRequest state, int requestCode, List<String> permissions) {
        this.state = state;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }
}
