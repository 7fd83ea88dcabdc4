package com.calbevex.easytouch.ui350;

/**
 * Ends the guide step: the highlighted function is put into the slot.
 */
final class RefreshRunnable implements Runnable {
    final GuideMainPanelSelectActivity activity;

    RefreshRunnable(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = PanelListAdapter.guidePosition(activity);
        if (!activity.isFinishing() && activity.panelItems.size() > position) {
            GuideMainPanelItemClickListener.select(activity, activity.panelItems.get(position));
        }
    }
}
