/*
 * Detaches the finished animation view and clears the controller's animView; for a view in the
 * AbsoluteLayout layer, the detach also removes that layer through the layer's hierarchy listener.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.View;

import com.calbevex.easytouch.base.util.ViewUtil;

final class ViewRemoveTask
        implements Runnable {

    private final CleanTaskController owner;
    private final View view;

    ViewRemoveTask(CleanTaskController controller, View view) {
        this.owner = controller;
        this.view = view;
    }

    @Override
    public final void run() {
        CleanTaskController owner = this.owner;
        View view = this.view;

        ViewUtil.removeFromParent(view);
        owner.animView = null;
    }
}
