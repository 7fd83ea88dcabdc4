package com.calbevex.easytouch.ui350;

/**
 * Ends the guide step: the highlighted action is taken for the gesture.
 */
final class GestureAdapterSetupRunnable implements Runnable {
    final GestureSelectActivity350 activity;

    GestureAdapterSetupRunnable(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.gestureList.size() > GestureItemHighlightAdapter.GUIDE_POSITION) {
            GestureItemClickListener.select(activity, activity.gestureList.get(GestureItemHighlightAdapter.GUIDE_POSITION));
        }
    }
}
