/*
 * Feeds a list view with app rows, each showing a label, an icon and a selected background, and
 * lets a fast-scroll index jump between named sections. The section constructor flattens the
 * per-section lists into one list and records where each section begins, and the two index lookups
 * read those starts. Row taps go out as messages to a handler set from outside. The static select
 * state overrides each row's own flag across every instance.
 */
package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.AppInfo;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<AppInfo> apps;
	public int displayMode = 0;
	private PackageManager packageManager;

	public AppListAdapter(Context context, List<AppInfo> list) {
		this.context = context;
		this.apps = list;
		packageManager = context.getPackageManager();
	}

	/**
	 * 0 every app shows as selected, 1 none does, 2 each app as its own flag says. Shared by all
	 * lists, as the "select all" box of the app picker sets it.
	 */
	private static int selectState = 2;
	private String[] sections = new String[0];
	private int[] sectionStarts = new int[0];
	private int request;
	private Handler handler;

	/** The apps of each section, one section after the other in the given order. */
	public AppListAdapter(HashMap<String, ArrayList<AppInfo>> appsBySection, ArrayList<String> sectionTitles,
			Context context, int request, String index) {
		this(context, new ArrayList<AppInfo>());
		this.request = request;
		sections = new String[sectionTitles.size()];
		sectionStarts = new int[sectionTitles.size()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = sectionTitles.get(i);
			// A section starts at the list size before its apps are added: sections A with 4 apps,
			// B with 5, then C give starts 0, 4, 9. A title with no list in the map still gets an
			// entry, whose start equals the next one.
			sectionStarts[i] = apps.size();
			ArrayList<AppInfo> group = appsBySection.get(sections[i]);
			if (group != null) {
				apps.addAll(group);
			}
		}
	}

	public static void setSelectState(int state) {
		selectState = state;
	}

	/** A tap on a row sends the request code with the row's app to this handler. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range indexes are clamped. With starts 0, 4, 9, section 7 gives 9 and section -1
		// gives 0, and with no sections every lookup gives 0.
		return sectionStarts.length == 0 ? 0 : sectionStarts[Math.max(0, Math.min(section, sectionStarts.length - 1))];
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Steps forward while the next section starts at or before the position, so starts 0, 4, 9
		// with position 6 stop at section 1.
		while (section + 1 < sectionStarts.length && sectionStarts[section + 1] <= position) {
			section++;
		}
		return section;
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int position) {
		return apps.get(position);
	}

	public final long getItemId(int position) {
		return R.layout.row_select_app;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate((int) getItemId(position), null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView name = (TextView) convertView.findViewById(R.id.app_name);
		final AppInfo app = apps.get(position);
		// The listener is set again on each bind, so a recycled row reports the app now at its
		// position.
		if (handler != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(request, app).sendToTarget();
				}
			});
		}
        name.setText(app.resolveInfo.loadLabel(packageManager));
		// Mode 0 shows each app's own icon, and any other value shows the launcher icon of the
		// current theme.
		if (displayMode == 0) {
			icon.setImageDrawable(app.resolveInfo.loadIcon(packageManager));
		} else {
			ThemeLoader2.getInstance(parent.getContext()).forResource("ic_launcher").into(icon);
		}
		if (selectState == 0 || (selectState == 2 && app.selected)) {
			convertView.setBackgroundResource(R.drawable.item_selected);
		} else {
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

}
