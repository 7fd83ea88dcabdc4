/*
 * Wraps a caller's animation listener so that, when the clean animation ends, the controller
 * detaches itself from the view, starts showing the result and queues the view's removal before
 * the end event is forwarded.
 */
package com.calbevex.easytouch.module.function.clean;

import android.view.View;

import com.calbevex.easytouch.module.common.others.TaskRunner;

final class AnimEndListener
        implements CleanAnimView.AnimationListener {

    private final CleanTaskController owner;
    private final CleanAnimView.AnimationListener listener;

    AnimEndListener(CleanTaskController controller, CleanAnimView.AnimationListener listener) {
        this.owner = controller;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd() {
        CleanTaskController owner = this.owner;
        CleanAnimView.AnimationListener listener = this.listener;

        owner.animView.setCleanAnimationListener(null);

        owner.showResultWhenReady();
        // Taken here and handed to ViewRemoveTask, because that task sets owner.animView to null.
        View animView = (View)owner.animView;
        TaskRunner.execute(0,
                new ViewRemoveTask(owner, animView));

        // The wrapped listener must be non-null, since it is called without a check.
        listener.onAnimationEnd();
    }
}
