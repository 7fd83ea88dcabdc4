/*
 * Delayed task that captures the screen into the given file with screencap -p followed by the file
 * path. It passes isRetry false, so ScreenshotController may fall back once to the screenshot
 * command if the file comes out missing or empty.
 */
package com.calbevex.easytouch.module.function.screenshot;

import io.reactivex.FlowableEmitter;

import java.io.File;

final class ScreencapRunnable implements Runnable {
    private final File file;
    private final ScreenshotController controller;
    private final FlowableEmitter observer;

    @Override
    public final void run() {
        ScreenshotController screenshotController = controller;
        FlowableEmitter emitter = observer;
        File file2 = file;
        StringBuilder sb = new StringBuilder("screencap -p ");
        sb.append(file2.getPath());
        screenshotController.runScreenshotCommand(emitter, sb.toString(), file2, false);
    }

    ScreencapRunnable(ScreenshotController screenshotController, FlowableEmitter emitter, File file2) {
        this.controller = screenshotController;
        this.observer = emitter;
        this.file = file2;
    }
}
