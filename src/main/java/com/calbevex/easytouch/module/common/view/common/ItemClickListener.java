/*
 * Click handler for one LinearItemView. It reports the item to its listener, if set, with null
 * where CheckedChangeListener passes the new checked state.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final LinearItemView item;

    private final LinearItemView.ItemListener listener;

    @Override
    public final void onClick(View view) {
        LinearItemView item = this.item;
        LinearItemView.ItemListener listener = this.listener;
        if (listener != null) {
            listener.onItemChanged(item, null);
        }

    }

    ItemClickListener(LinearItemView item, LinearItemView.ItemListener listener) {
        this.item = item;
        this.listener = listener;
    }
}
