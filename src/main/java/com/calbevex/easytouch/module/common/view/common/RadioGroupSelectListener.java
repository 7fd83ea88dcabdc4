/*
 * Adapts a group change callback to an index callback by reading the group's selected index; a
 * null listener makes changes go unreported.
 */
package com.calbevex.easytouch.module.common.view.common;

final class RadioGroupSelectListener implements CustomRadioGroup.GroupChangeListener {
    private final CustomRadioGroup.IndexSelectListener listener;

    @Override
    public final void onSelectionChanged(CustomRadioGroup customRadioGroup) {
        if (this.listener != null) {
            this.listener.onRadioSelected(customRadioGroup.getSelectedIndex());
        }

    }

    RadioGroupSelectListener(CustomRadioGroup.IndexSelectListener listener) {
        this.listener = listener;
    }
}
