package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.bean.ActionItem;
import com.calbevex.easytouch.module.action.ActionHelper;

import java.util.List;

/**
 * The actions a notification bar slot can hold, each with its icon and name.
 */
final class NotificationItemAdapter extends BaseAdapter {
    final Context context;
    final List<ActionItem> items;

    NotificationItemAdapter(Context context, List<ActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            int padding = DensityUtil.dpToPx(context, 6);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablePadding(padding / 2);
        }
        ActionHelper.ActionType type = ActionHelper.findActionType(items.get(position).type);
        view.setText(type.label);
        view.setCompoundDrawablesWithIntrinsicBounds(null, type.getIcon(false), null, null);
        return view;
    }
}
