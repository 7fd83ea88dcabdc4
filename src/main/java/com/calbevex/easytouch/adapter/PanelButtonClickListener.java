package com.calbevex.easytouch.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevex.easytouch.bean.PanelItem2;
import com.calbevex.easytouch.ui350.GuideMainPanelSelectActivity;

/**
 * A tap on a slot of the main or second panel opens the function picker for that slot.
 */
final class PanelButtonClickListener implements View.OnClickListener {
    final PanelSettingAdapter adapter;

    PanelButtonClickListener(PanelSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof PanelItem2) {
            Intent intent = new Intent(adapter.context, GuideMainPanelSelectActivity.class);
            intent.putExtra("main_panel_bean", (PanelItem2) tag);
            adapter.context.startActivity(intent);
        }
    }
}
