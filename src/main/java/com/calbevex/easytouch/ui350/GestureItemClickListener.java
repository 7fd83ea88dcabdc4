/*
 * Grid taps and the guide's automatic pick both go through select, so the two paths store an
 * action the same way.
 */
package com.calbevex.easytouch.ui350;

import android.view.View;
import android.widget.AdapterView;

import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.controller.SettingsHelper;

/**
 * Keeps the tapped action for the screen's gesture and closes the picker.
 */
final class GestureItemClickListener implements AdapterView.OnItemClickListener {
    final GestureSelectActivity350 activity;

    GestureItemClickListener(GestureSelectActivity350 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(activity, (GestureAction) parent.getItemAtPosition(position));
    }

    static void select(GestureSelectActivity350 activity, GestureAction action) {
        // The shared guide flag is passed along unchanged with the chosen action.
        SettingsHelper.getInstance().setGestureAction(activity.getApplicationContext(),
                activity.settingType, action.action, ActivityFlags.inGuide);
        // The picker closes right after saving, whichever path called select.
        activity.finish();
    }
}
