/*
 * Grid taps and the guide's automatic pick both go through select, which marks the selection
 * changed and saves the item.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;
import android.widget.AdapterView;

import com.calbevex.easytouch.bean.PanelItem2;

/**
 * Puts the tapped function into the slot being edited and closes the picker.
 */
final class GuideMainPanelItemClickListener implements AdapterView.OnItemClickListener {
    final GuideMainPanelSelectActivity activity;

    GuideMainPanelItemClickListener(GuideMainPanelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(activity, (PanelItem2) parent.getItemAtPosition(position));
    }

    static void select(GuideMainPanelSelectActivity activity, PanelItem2 item) {
        // Set before saving, whichever of the two save paths follows.
        activity.selectionChanged = true;
        // With a panel being edited the item is saved into it; otherwise it is saved under its own
        // panelId.
        if (activity.selectedPanel != null) {
            activity.savePanelBean(activity.selectedPanel, item);
        } else {
            activity.savePanelId(item, item.panelId);
        }
    }
}
