package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.bean.LocationEntry;

import java.util.List;

/**
 * Cities of the weather city screen. A tap sends MSG_SELECT_SEARCH_CITY with the city in obj
 * and the list kind in arg1 (0 search results, which get saved; 1 the saved cities).
 */
public final class LocationAdapter extends BaseAdapter {
    private static final int MSG_SELECT_SEARCH_CITY = 10005;
    private final Context context;
    private final List<LocationEntry> entries;
    private final Handler handler;
    private final int kind;

    public LocationAdapter(Context context, List<LocationEntry> entries, Handler handler, int kind) {
        this.context = context;
        this.entries = entries;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dpToPx(context, 12);
        view.setPadding(padding, padding, padding, padding);
        final LocationEntry entry = entries.get(position);
        view.setText(entry.cityName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(MSG_SELECT_SEARCH_CITY, entry);
                msg.arg1 = kind;
                handler.sendMessage(msg);
            }
        });
        return view;
    }
}
