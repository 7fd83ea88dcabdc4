/*
 * Shows a grid of every launcher activity so the user can pick one as a shortcut. The list is
 * queried on a worker thread, then handed to AppAdapter on the UI thread, which hides the progress
 * view. A tap only acts when the starting intent carries request 1003. It then stores an
 * AppShortcut of type 100 at the intent's position through ShortcutManager, broadcasts
 * ACTION_SHORTCUTS_CHANGED and closes.
 */
package com.calbevex.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.bean.AppShortcut;
import com.calbevex.easytouch.shortcut.ShortcutManager;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

import java.util.List;

public class AppActivitySelectActivity extends BaseActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_app_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_select);

		appGrid = (GridView) findViewById(R.id.gv_app);

		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With any other request value, or none (read as -1), taps are ignored.
				if (getIntent().getIntExtra("request", -1) == 1003) {
					ResolveInfo item = (ResolveInfo) parent
							.getItemAtPosition(position);
					Intent intent = getIntent();
					AppShortcut shortcut = new AppShortcut();
					// The slot position comes from the starting intent and defaults to 0 when the
					// extra is missing.
					shortcut.position = intent.getIntExtra("position", 0);
					shortcut.type = 100;
					shortcut.packageName = item.activityInfo.packageName;
					shortcut.className = item.activityInfo.name;
					// The shortcut is saved before the broadcast, so anything reacting to it can
					// already read the stored shortcut.
					ShortcutManager.saveShortcut(getApplicationContext(), shortcut);
					sendBroadcast(new Intent(ShortcutManager.ACTION_SHORTCUTS_CHANGED));
					finish();
				}

			}
		});

		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_title)).setText(title);

		new Thread() {
			@Override
			public void run() {
				final List<ResolveInfo> list = queryLauncherApps(getApplicationContext());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.progress).setVisibility(View.GONE);
						appGrid.setVisibility(View.VISIBLE);
						appGrid.setAdapter(new AppAdapter(list));
					}
				});

			}
		}.start();

	}

	public final class AppAdapter extends BaseAdapter {

		private List<ResolveInfo> apps;

		/**
		 * Taken from the first parent's context on the first getView call and reused afterwards.
		 */
		private PackageManager packageManager;

		public AppAdapter(List<ResolveInfo> apps) {
			this.apps = apps;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			if (packageManager == null) {
				packageManager = context.getPackageManager();
			}
			if (convertView == null) {
				// Rows are recycled, but label and icon are loaded again on each getView call, on
				// the UI thread.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_app_select, null);
			}
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			ResolveInfo app = apps.get(position);
			nameView.setText(app.loadLabel(packageManager));
			iconView.setImageDrawable(app.loadIcon(packageManager));
			return convertView;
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
			return 2131427450L;
		}

	}

	/**
	 * Returns one entry per launcher activity, so a package with several launcher activities
	 * appears several times.
	 */
	public static List<ResolveInfo> queryLauncherApps(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = context.getPackageManager()
				.queryIntentActivities(mainIntent, 0);
		return apps;
	}

	private GridView appGrid;
}
