/*
 * Hides the guide's drawing surface and releases what it holds: the draw thread, the page listener
 * and the page set, whose layers are cleared first. NextButtonClickListener posts this task two
 * seconds after the guide moves past its last page.
 */
package com.calbevex.easytouch.module.guide.view;

import android.view.View;

import com.calbevex.easytouch.module.guide.drawer.GuideDrawer;

final class HideSurfaceTask implements Runnable {
    private final WelcomeGuideView guideView;

    @Override
    public final void run() {
        WelcomeGuideView guide = guideView;
        guide.mSurfaceView.setVisibility(View.GONE);
        DrawSurfaceView surfaceView = guide.mSurfaceView;
        surfaceView.drawThread = null;
        surfaceView.pageListener = null;
        // The page set may already be gone, so its layers are cleared only while it is still
        // present.
        if (surfaceView.pageSet != null) {
            GuideDrawer guideDrawer = surfaceView.pageSet;
            guideDrawer.layers.clear();
            guideDrawer.layers = null;
            surfaceView.pageSet = null;
        }
    }

    HideSurfaceTask(WelcomeGuideView guideView) {
        this.guideView = guideView;
    }
}
