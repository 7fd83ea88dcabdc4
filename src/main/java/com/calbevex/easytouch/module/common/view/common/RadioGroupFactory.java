/*
 * Builds a CommonRadioGroup from display entries, with dividers hidden, and optionally preselects
 * the entry whose text equals selection. Selection changes are then reported to selectListener as
 * an index through RadioGroupSelectListener. An empty or null selection skips preselection
 * entirely.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public final class RadioGroupFactory {
    public static CustomRadioGroup createRadioGroup(Context context, CharSequence[] entries, CharSequence selection,
            CustomRadioGroup.IndexSelectListener selectListener) {
        CommonRadioGroup commonRadioGroup = new CommonRadioGroup(context);
        commonRadioGroup.setDivderShown(false);
        commonRadioGroup.setData(entries);

        if (!TextUtils.isEmpty(selection)) {
            String selected = selection.toString();
            int childCount = commonRadioGroup.getChildCount();
            // Stays -1 when no child's text matches, and that -1 is still passed to setCheckedId.
            // Example: entries {"Low", "High"} with selection "High" picks the second child's
            // button id.
            int btnId = -1;
            for (int i = 0; i < childCount; i++) {
                View view = commonRadioGroup.getChildAt(i);
                // Only children tagged with an ItemHolder that has both a button and a text view
                // can match; the first text equal to selection wins.
                if (view != null && view.getTag() != null && view.getTag() instanceof CommonRadioGroup.ItemHolder) {
                    CommonRadioGroup.ItemHolder holder = (CommonRadioGroup.ItemHolder) view.getTag();

                    RadioButton radioButton = holder.button;
                    TextView textView = holder.text;
                    if (radioButton != null && textView != null) {
                        if (selected.equals(textView.getText().toString())) {
                            btnId = radioButton.getId();
                            break;
                        }
                    }
                }
            }

            commonRadioGroup.setCheckedId(btnId);
        }

        // Attached last, so the preselection above cannot reach selectListener through this
        // wrapper.
        commonRadioGroup.setOnCheckedChangeListener(new RadioGroupSelectListener(selectListener));
        return commonRadioGroup;
    }
}
