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
import com.calbevex.easytouch.manager.ThemeManager;

import java.util.List;

/**
 * Lists apps, with an icon, a label, and a highlight for selected entries.
 */
public final class AppListAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> apps;
	/**
	 * 0 shows each app's own icon. Any other value shows the same themed ic_launcher on every row.
	 */
	public int displayMode = 0;
	private PackageManager packageManager;

	public AppListAdapter(Context context, List<AppInfo> list) {
		this.context = context;
		this.apps = list;
		packageManager = context.getPackageManager();
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int position) {
		return apps.get(position);
	}

	public final long getItemId(int position) {
		// Every row returns the layout id, and getView inflates that id.
		return R.layout.row_select_app;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate((int) getItemId(position), null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView name = (TextView) convertView.findViewById(R.id.app_name);
		AppInfo app = apps.get(position);
        name.setText(app.info.loadLabel(packageManager));
		if (displayMode == 0) {
			icon.setImageDrawable(app.info.loadIcon(packageManager));
		} else {
			ThemeManager.getInstance().loadThemeImage(icon, parent.getContext(), "drawable-hdpi", "ic_launcher", 1);
		}
		if (app.selected) {
			convertView.setBackgroundResource(R.drawable.item_selected);
		} else {
			// Reused rows must lose the selected background.
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

}
