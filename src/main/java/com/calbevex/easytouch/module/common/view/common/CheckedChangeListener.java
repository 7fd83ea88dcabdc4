/*
 * Checkbox change handler for one LinearItemView. It copies the new checked state onto the stored
 * checkbox and then reports the item and that state to the item listener, if one was given.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final LinearItemView item;

    private final CompoundButton checkBox;

    private final LinearItemView.ItemListener listener;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LinearItemView item = this.item;
        CompoundButton checkBox = this.checkBox;
        LinearItemView.ItemListener listener = this.listener;
        checkBox.setChecked(isChecked);
        if (listener != null) {
            listener.onItemChanged(item, isChecked);
        }

    }

    CheckedChangeListener(LinearItemView item, CompoundButton checkBox, LinearItemView.ItemListener listener) {
        this.item = item;
        this.checkBox = checkBox;
        this.listener = listener;
    }
}
