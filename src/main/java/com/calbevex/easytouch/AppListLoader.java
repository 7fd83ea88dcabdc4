package com.calbevex.easytouch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Loads the launcher apps off the main thread and shows them in the picker's grid.
 */
final class AppListLoader extends Thread {
    final AppSelectActivity activity;

    AppListLoader(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ApplicationInfo> apps = activity.getLauncherApps(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final PackageManager pm = activity.getPackageManager();
                activity.findViewById(R.id.progress).setVisibility(View.GONE);
                activity.appGrid.setAdapter(new BaseAdapter() {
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
                            convertView = LayoutInflater.from(activity).inflate(R.layout.item_app_select, null);
                        }
                        ApplicationInfo app = apps.get(position);
                        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(app.loadIcon(pm));
                        ((TextView) convertView.findViewById(R.id.tv_name)).setText(app.loadLabel(pm));
                        return convertView;
                    }
                });
            }
        });
    }
}
