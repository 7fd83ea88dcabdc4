package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.bean.PanelItem2;

import java.util.List;

/**
 * The functions a panel slot can take, each with its icon and name.
 */
class PanelAdapter extends BaseAdapter {
    final Context context;
    final List<PanelItem2> items;

    PanelAdapter(Context context, List<PanelItem2> items) {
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
        PanelItem2 item = items.get(position);
        view.setText(PanelItem2.getTitle(context, item.panelId));
        view.setCompoundDrawablesWithIntrinsicBounds(null, PanelItem2.getIcon(context, item.panelId), null, null);
        view.setBackgroundColor(isHighlighted(position) ? Color.argb(0x40, 0x21, 0x96, 0xF3) : Color.TRANSPARENT);
        return view;
    }

    boolean isHighlighted(int position) {
        return false;
    }
}
