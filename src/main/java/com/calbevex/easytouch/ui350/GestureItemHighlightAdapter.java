package com.calbevex.easytouch.ui350;

import android.content.Context;

import com.calbevex.easytouch.bean.GestureAction;

import java.util.List;

/**
 * The guide's list: the entry the hand pointed at (first column, second row) is highlighted.
 */
final class GestureItemHighlightAdapter extends GestureItemAdapter {
    static final int GUIDE_POSITION = 2;

    GestureItemHighlightAdapter(Context context, List<GestureAction> actions) {
        super(context, actions);
    }

    @Override
    boolean isHighlighted(int position) {
        return position == GUIDE_POSITION;
    }
}
