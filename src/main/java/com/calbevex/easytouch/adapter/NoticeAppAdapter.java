package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.util.IconCache;

import java.util.ArrayList;

/**
 * The notification apps grid: position 0 is the "add" entry, then one entry per chosen app. In
 * edit mode a tap on an app sends message 1001 with its package to the handler, which removes
 * it. Everything is dimmed while notifications are off.
 */
public final class NoticeAppAdapter extends BaseAdapter {
    private static final int MSG_REMOVE = 1001;
    private final Context context;
    private final Handler handler;
    private final ArrayList<ResolveInfo> launchableApps;
    private final PackageManager packageManager;
    public ArrayList<String> packages;
    public boolean editMode;
    public boolean notificationEnabled;

    public NoticeAppAdapter(Context context, ArrayList<String> packages, boolean editMode, Handler handler,
                            ArrayList<ResolveInfo> launchableApps, boolean notificationEnabled) {
        this.context = context;
        this.packages = packages;
        this.editMode = editMode;
        this.handler = handler;
        this.launchableApps = launchableApps;
        this.notificationEnabled = notificationEnabled;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return 1 + (packages == null ? 0 : packages.size());
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : packages.get(position - 1);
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
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setAlpha(notificationEnabled ? 1F : 0.4F);
        if (position == 0) {
            icon.setImageResource(R.drawable.ic_add_round);
            name.setText(R.string.str_select_app);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }
        final String packageName = packages.get(position - 1);
        Drawable drawable = IconCache.get(packageName);
        CharSequence label = packageName;
        for (ResolveInfo info : launchableApps) {
            if (info.activityInfo.packageName.equals(packageName)) {
                label = info.loadLabel(packageManager);
                if (drawable == null) {
                    drawable = info.loadIcon(packageManager);
                }
                break;
            }
        }
        icon.setImageDrawable(drawable);
        name.setText(label);
        if (editMode) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(MSG_REMOVE, packageName).sendToTarget();
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
