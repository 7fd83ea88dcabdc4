package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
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
 * The launcher activities of the app launcher checklist; checked ones are highlighted.
 */
public final class AppLauncherAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppInfo> apps;
    private final PackageManager packageManager;

    public AppLauncherAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_select, null);
        }
        AppInfo app = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(app.resolveInfo.loadIcon(packageManager));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(app.resolveInfo.loadLabel(packageManager));
        if (app.checked) {
            convertView.setBackgroundResource(R.drawable.item_selected);
        } else {
            convertView.setBackgroundDrawable(null);
        }
        return convertView;
    }
}
