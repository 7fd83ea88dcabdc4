package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.module.action.ActionHelper;

import java.util.List;

/**
 * The actions a gesture can take, each with its icon and name.
 */
class GestureItemAdapter extends BaseAdapter {
    final Context context;
    final List<GestureAction> actions;

    GestureItemAdapter(Context context, List<GestureAction> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = DensityUtil.dpToPx(context, 8);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablePadding(padding / 2);
        }
        GestureAction action = actions.get(position);
        view.setText(action.getDisplayName(context));
        Drawable icon = ActionHelper.findActionType(action.action).getIcon(false);
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setBackgroundColor(isHighlighted(position) ? Color.argb(0x40, 0x21, 0x96, 0xF3) : Color.TRANSPARENT);
        return view;
    }

    boolean isHighlighted(int position) {
        return false;
    }
}
