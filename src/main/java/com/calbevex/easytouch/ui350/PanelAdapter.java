package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.bean.PanelItem2;

import java.util.List;

/**
 * The functions a panel slot can take, each with its icon and name.
 */
class PanelAdapter extends IconGridAdapter<PanelItem2> {

    PanelAdapter(Context context, List<PanelItem2> items) {
        super(context, items, 6);
    }

    @Override
    CharSequence label(PanelItem2 item) {
        return PanelItem2.getTitle(context, item.panelId);
    }

    @Override
    Drawable icon(PanelItem2 item) {
        return PanelItem2.getIcon(context, item.panelId);
    }
}
