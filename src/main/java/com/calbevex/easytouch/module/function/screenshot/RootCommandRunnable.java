/*
 * Runs a prepared list of shell commands through RootRequest when TaskRunner fires it. It attaches
 * a RootObserver so the result reaches the Flowable emitter of the screenshot request.
 */
package com.calbevex.easytouch.module.function.screenshot;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootRequest;

import io.reactivex.FlowableEmitter;

import java.util.List;

final class RootCommandRunnable implements Runnable {
    private final List commands;
    private final ScreenshotController controller;
    private final FlowableEmitter observer;
    private final RootRequest rootExecutor;

    @Override
    public final void run() {
        ScreenshotController screenshotController = controller;
        RootRequest rootRequest = rootExecutor;
        List list = commands;
        FlowableEmitter emitter = observer;
        // Event 25 with false is sent before the commands start. RootObserver sends it again with
        // true when the run finishes or fails with an error, and handleFailure sends it with true
        // on the rooted failure path.
        EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(false), null);
        RootObserver rootObserver = new RootObserver(screenshotController, list, emitter);
        RootRequest.Builder builder = RootRequest.Builder.create(screenshotController.context);
        builder.commands = list;
        rootRequest.execute(rootObserver, builder);
    }

    RootCommandRunnable(ScreenshotController screenshotController, RootRequest rootRequest, List list, FlowableEmitter emitter) {
        this.controller = screenshotController;
        this.rootExecutor = rootRequest;
        this.commands = list;
        this.observer = emitter;
    }
}
