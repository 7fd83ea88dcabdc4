/*
 * Posted by the fragment three seconds after it opens the picture picker; when it runs it calls
 * ForegroundTracker.reset().
 */
package com.calbevex.easytouch.ui;

import com.calbevex.simpletools.common.util.ForegroundTracker;

final class PickTimeoutTask implements Runnable {
    final ThemeFloatPanelEditFragment fragment;

    PickTimeoutTask(ThemeFloatPanelEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ForegroundTracker.reset();
    }
}
