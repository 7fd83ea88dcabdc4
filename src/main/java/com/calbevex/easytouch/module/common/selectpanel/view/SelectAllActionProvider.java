/*
 * Supplies a menu action view containing a checkbox that toggles a select-all state. Tapping the
 * inflated view flips the checkbox and reports the new state to whichever listener callers have
 * assigned to the public field.
 */
package com.calbevex.easytouch.module.common.selectpanel.view;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.calbevex.easytouch.R;

public class SelectAllActionProvider extends ActionProvider implements View.OnClickListener {

    private Context context;

    public CheckBox checkBox;

    public OnSelectAllListener listener;

    public SelectAllActionProvider(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public View onCreateActionView() {
        // The click listener is set on the whole inflated row, so a tap anywhere on it toggles the
        // checkbox; checkBox is assigned only here, so onClick relies on this method having run.
        View actionView =  LayoutInflater.from(context).inflate(R.layout.selectpanel_selectall_menu_layout, null);
        checkBox = (CheckBox) actionView.findViewById(R.id.select_all_check);
        actionView.setOnClickListener(this);
        return actionView;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is flipped first, so the listener receives the state after the tap, and no
        // listener means the toggle is only visual.
        checkBox.setChecked(!checkBox.isChecked());
        if(listener  != null) {
            listener.onSelectAllChanged(checkBox.isChecked());
        }
    }

    public interface OnSelectAllListener {

        void onSelectAllChanged(boolean checked);
    }

}
