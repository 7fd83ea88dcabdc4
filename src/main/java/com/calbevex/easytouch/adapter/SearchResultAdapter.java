package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.AppInfo;

import java.util.List;

/**
 * The apps found by the app picker's search. A tap sends message 1 with the app to the picker's
 * handler, which flips its choice.
 */
public final class SearchResultAdapter extends BaseAdapter {
    private static final int MSG_TOGGLE = 1;
    private final Context context;
    private final List<AppInfo> apps;
    private final Handler handler;
    private final PackageManager packageManager;

    public SearchResultAdapter(Context context, List<AppInfo> apps, Handler handler, int launchSource, int pageIndex) {
        this.context = context;
        this.apps = apps;
        this.handler = handler;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_select_app, null);
        }
        final AppInfo app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.label);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.resolveInfo.loadIcon(packageManager));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(MSG_TOGGLE, app).sendToTarget();
            }
        });
        return convertView;
    }
}
