/*
 * Watches the progress of a multi-command root run and turns its final report into the screenshot
 * result. Success emits true, a failing exit code hands off to ScreenshotController.handleFailure,
 * and a stream error emits false.
 */
package com.calbevex.easytouch.module.function.screenshot;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootRequest;

import io.reactivex.FlowableEmitter;

import java.util.List;

final class RootObserver extends UnboundedDisposableSubscriber {
    final List commands;
    final ScreenshotController controller;
    final FlowableEmitter observer;

    RootObserver(ScreenshotController controller2, List commands2, FlowableEmitter emitter) {
        this.controller = controller2;
        this.commands = commands2;
        this.observer = emitter;
    }

    @Override
    public final void onNext(Object obj) {
        RootRequest.Command command = (RootRequest.Command) obj;
        // Reports that arrive before the last command are ignored. With two commands, a report
        // with cmdCount 1 does nothing and one with cmdCount 2 decides the result.
        if (command.cmdCount >= this.commands.size()) {
            // Success means there is no state, the exit code is zero or more, or the exit code is
            // exactly -2. Any other negative code counts as failure.
            if (command.state == null || command.state.exitCode >= 0 || command.state.exitCode == -2) {
                EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
                this.observer.onNext(Boolean.valueOf(true));
                this.observer.onComplete();
                return;
            }
            this.controller.handleFailure(this.observer);
        }
    }

    @Override
    public final void onError(Throwable th) {
        EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
        this.observer.onNext(Boolean.valueOf(false));
        this.observer.onComplete();
    }
}
