/*
 * Maps the id of a tapped view in the guide's picker to an action. The back button finishes the
 * activity, and each of the six group headings toggles its matching grid. Any other id is ignored.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;

import com.calbevex.easytouch.R;

/**
 * A click on the picker's title bar or on a group heading: back closes the picker, a heading
 * folds or unfolds its group.
 */
final class ItemClickRunnable implements Runnable {
    final GuideMainPanelSelectActivity activity;
    final int viewId;

    ItemClickRunnable(GuideMainPanelSelectActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        int gridId;
        if (viewId == R.id.title_bar_back_button) {
            activity.finish();
            return;
        } else if (viewId == R.id.layout_first) {
            gridId = R.id.gridMain;
        } else if (viewId == R.id.layoutSecond) {
            gridId = R.id.gridSecond;
        } else if (viewId == R.id.layoutThird) {
            gridId = R.id.gridThird;
        } else if (viewId == R.id.layoutFourth) {
            gridId = R.id.gridFourth;
        } else if (viewId == R.id.layoutFifth) {
            gridId = R.id.gridFifth;
        } else if (viewId == R.id.layoutSixth) {
            gridId = R.id.gridSixth;
        } else {
            return;
        }
        View grid = activity.findViewById(gridId);
        // A second tap on a heading undoes the first. VISIBLE becomes GONE, and GONE or INVISIBLE
        // becomes VISIBLE.
        grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
