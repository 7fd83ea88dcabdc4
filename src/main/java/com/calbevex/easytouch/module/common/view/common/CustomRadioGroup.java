/*
 * Keeps at most one radio button checked among rows stacked vertically with a thin divider between
 * them. addView hooks each row's button to one shared listener and, for rows that wrap the button,
 * makes a tap on the row check it. Both routes end in check, which sets every button's state in
 * one pass. The settingChecked flag stops the changes made by check from reentering it, and the
 * group listener fires only when the checked index changes.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calbevex.easytouch.R;

/**
 * A vertical list of rows, each holding a radio button; at most one is checked. A row's button is
 * found by {@link #getChildButton(View)}; tapping the row checks it.
 */
public class CustomRadioGroup extends LinearLayout {

    /** The checked row changed. */
    public interface GroupChangeListener {
        void onSelectionChanged(CustomRadioGroup group);
    }

    /** The index of the newly checked row. */
    public interface IndexSelectListener {
        void onRadioSelected(int index);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Layout of the rows that subclasses add. */
    protected final LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    private GroupChangeListener changeListener;
    /**
     * True while check sets button states, so the shared listener ignores the changes it causes
     * itself.
     */
    private boolean settingChecked;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked && !settingChecked) {
                // A button the user checked is unchecked first, so check still sees the old
                // selection in oldIndex and can tell whether to notify. Unchecking calls back here
                // with false, which is ignored.
                button.setChecked(false);
                check(button.getId());
            }
        }
    };

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.common_gray));
        // The cast applies to density before halving. Density 2.625 gives 1, density 4 gives 2,
        // and density 1.5 gives 0, which is raised to 1.
        divider.setSize(1, Math.max(1, (int) getResources().getDisplayMetrics().density / 2));
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setDivderShown(boolean shown) {
        setShowDividers(shown ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    /** The radio button of a row: the row itself, or the custom view of a LinearItemView. */
    protected RadioButton getChildButton(View childView) {
        if (childView instanceof RadioButton) {
            return (RadioButton) childView;
        }
        if (childView instanceof LinearItemView && ((LinearItemView) childView).getCustomView() instanceof RadioButton) {
            return (RadioButton) ((LinearItemView) childView).getCustomView();
        }
        // Other children return null and are skipped by addView, check and getSelectedIndex.
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        final RadioButton button = getChildButton(child);
        if (button == null) {
            return;
        }
        // Buttons are matched by id, and check treats NO_ID as none, so each button gets its own
        // generated id.
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        // Replaces any checked-change listener set on the button before, including one set by its
        // row.
        button.setOnCheckedChangeListener(buttonListener);
        if (child != button) {
            // Rows that wrap the button get this click handler, which replaces any earlier one on
            // the row.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(button.getId());
                }
            });
        }
    }

    /** Checks the button with {@code id} and unchecks the others (-1: none is checked). */
    public void check(int id) {
        // Read before the states change, so the listener fires only when the selection moves;
        // checking the already checked id reports nothing.
        int oldIndex = getSelectedIndex();
        settingChecked = true;
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton button = getChildButton(getChildAt(i));
            if (button != null) {
                button.setChecked(id != View.NO_ID && button.getId() == id);
            }
        }
        settingChecked = false;
        if (getSelectedIndex() != oldIndex && changeListener != null) {
            changeListener.onSelectionChanged(this);
        }
    }

    public void setCheckedId(int id) {
        check(id);
    }

    /** The index of the row whose button is checked, or -1. */
    public int getSelectedIndex() {
        // The index counts every child, including rows without a button; the first checked one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton button = getChildButton(getChildAt(i));
            if (button != null && button.isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnCheckedChangeListener(GroupChangeListener listener) {
        changeListener = listener;
    }
}
