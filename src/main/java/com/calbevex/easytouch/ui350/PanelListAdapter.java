package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.bean.PanelItem2;

import java.util.List;

/**
 * The guide's list: the function the hand pointed at is highlighted.
 */
final class PanelListAdapter extends PanelAdapter {
    private final int guidePosition;

    PanelListAdapter(GuideMainPanelSelectActivity activity, List<PanelItem2> items) {
        super(activity, items);
        guidePosition = guidePosition(activity);
    }

    /** The hand points at the first column of the second row. */
    static int guidePosition(GuideMainPanelSelectActivity activity) {
        return Math.max(1, activity.gridMain.getNumColumns());
    }

    @Override
    boolean isHighlighted(int position) {
        return position == guidePosition;
    }
}
