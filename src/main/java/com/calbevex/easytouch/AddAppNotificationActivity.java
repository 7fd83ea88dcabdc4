/*
 * Shows a switch that turns message notifications on or off and a grid of the apps whose
 * notifications are shown, where the user can remove apps in a long-press selection mode. onCreate
 * wires the views and starts a worker thread. That thread caches the icons of the stored apps,
 * collects one launcher activity per package, then sends message 1002 so the handler builds the
 * NoticeAppAdapter on the main thread. onResume and appReceiver reload the stored package list and
 * hand it to the adapter, and removals in the handler save the list back. selectionMode is shared
 * by every listener and copied into adapter.editMode, and the switch is disabled while it is on.
 */
package com.calbevex.easytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.calbevex.easytouch.adapter.NoticeAppAdapter;
import com.calbevex.easytouch.messagenotification.helper.NotificationHelper;
import com.calbevex.easytouch.messagenotification.store.NotificationAppStore;
import com.calbevex.easytouch.ui.AddAppGridView;
import com.calbevex.easytouch.ui.PositionFilter;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.IconCache;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddAppNotificationActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AddAppNotificationActivity.class.getSimpleName();
	
	/**
	 * Replaced as a whole by onResume and appReceiver with whatever NotificationAppStore.loadApps
	 * returns, so it can be null; the adapter holds the same list reference.
	 */
	private ArrayList<String> selectedPackages = new ArrayList<String>();
	
	private RelativeLayout loadProgress;
	
	private Switch enableSwitch;
	private TextView enableText;
	private TextView appTitleText;
	private View switchLayout;
	private AddAppGridView appGrid;
	private LinearLayout noticeLayout;
	private RelativeLayout activityLayout;
	
	/**
	 * Written once by the worker thread before message 1002 is sent, and read only when the
	 * adapter is built.
	 */
	private ArrayList<ResolveInfo> launchableApps;
	
	/**
	 * True while the grid is in remove mode; each exit path below clears it, copies it to
	 * adapter.editMode and re-enables the switch.
	 */
	boolean selectionMode = false;
	
	/**
	 * Null until message 1002 is handled; selection mode can only be entered through listeners
	 * installed at that point.
	 */
	NoticeAppAdapter adapter;

	/** Refreshes the list (1000), removes an app (1001) and sets up the grid once the apps are loaded (1002). */
	private Handler handler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000: {
				// appReceiver has already reloaded selectedPackages, so only the new reference
				// needs to be handed over.
				adapter.packages = selectedPackages;
				adapter.notifyDataSetChanged();
			}
				break;
			case 1001: {
				// Removing a package persists the shorter list and notifies the store, so the
				// stored selection matches the grid.
				String packageName = (String) msg.obj;
				if (selectedPackages.contains(packageName)) {
					selectedPackages.remove(packageName);
					// With nothing left to remove, selection mode ends on its own.
					if(selectedPackages.size() == 0) {
						selectionMode = false;
						adapter.editMode = selectionMode;
					}
					adapter.packages = selectedPackages;
					adapter.notifyDataSetChanged();
					NotificationHelper ns = new NotificationHelper(AddAppNotificationActivity.this);
					ns.saveApps(AddAppNotificationActivity.this, selectedPackages);
					NotificationAppStore.notifyAppsChanged(AddAppNotificationActivity.this);
				}
				// Also covers a null list or a package that was not in the list, re-enabling the
				// switch whenever nothing is selected.
				if(selectedPackages == null || selectedPackages.size() == 0) {
					selectionMode = false;
					adapter.editMode = selectionMode;
					adapter.notifyDataSetChanged();
					enableSwitch.setEnabled(true);
				}
			}
				break;
				case 1002: {
					// Runs on the main thread once the worker is done; the adapter starts from the
					// current selection, selection mode and switch state.
					enableSwitch.setEnabled(true);
					loadProgress.setVisibility(View.GONE);
					adapter = new NoticeAppAdapter(AddAppNotificationActivity.this, selectedPackages, selectionMode, handler, launchableApps, enableSwitch.isChecked());
					appGrid.setAdapter(adapter);
			
					appGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
							// Long presses do nothing while notifications are off, and the first
							// cell never starts selection mode.
							if (!NotificationHelper.isEnabled(getApplicationContext())) {
								return false;
							}
							if (position != 0) {
								selectionMode = true;
								adapter.editMode = selectionMode;
								adapter.notifyDataSetChanged();
								enableSwitch.setEnabled(false);
							}
							return false;
						}
					});
					appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// With notifications off or in selection mode, taps do nothing, except
							// that a tap on the first cell leaves selection mode.
							if (!NotificationHelper.isEnabled(getApplicationContext()) || selectionMode) {
								if(selectionMode && position == 0) {
									selectionMode = false;
									adapter.editMode = selectionMode;
									adapter.notifyDataSetChanged();
									enableSwitch.setEnabled(true);
									return;
								}							
								return;
							}
							// Outside selection mode only the first cell has a tap action here; it
							// opens CameraPanelActivity with request 1013 and true.
							if (position == 0) {
								CameraPanelActivity.launch(AddAppNotificationActivity.this, 1013, true);
							}
						}
					});
					appGrid.setTouchListener(new PositionFilter() {
						@Override
						public boolean accept(int motionEvent) {
							 // Only code 1 while in selection mode is consumed, ending selection
							 // mode; every other code returns false.
							 if(motionEvent==1 && selectionMode) {
								selectionMode = false;
								adapter.editMode = selectionMode;
								adapter.notifyDataSetChanged();
								enableSwitch.setEnabled(true);
								return true;
							}
							return false;
						}
					});
				}
					break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_add_notice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_notice);
		
		AnalyticsUtil.trackScreen("notice_settings");
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
		
		appGrid = (AddAppGridView) findViewById(R.id.app_notice_grid);
		activityLayout = (RelativeLayout) findViewById(R.id.layout_activity);

		activityLayout.setOnClickListener(this);
		
		enableSwitch = (Switch) findViewById(R.id.cb_notification_enable);
		enableText = (TextView) findViewById(R.id.tv_notification_enable_text);
		appTitleText = (TextView) findViewById(R.id.tv_notification_app_title);
		switchLayout = findViewById(R.id.rl_notification_switch);
		noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
		noticeLayout.setBackgroundColor(getResources().getColor(R.color.white));
		noticeLayout.getBackground().setAlpha(255);

		findViewById(R.id.grid_layout).setOnClickListener(this);
		switchLayout.setOnClickListener(this);

		// The stored state is applied before the listener is attached, so this first setChecked
		// does not run the listener.
		enableSwitch.setChecked(NotificationHelper.isEnabled(getApplicationContext()));
		enableSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(Switch view, boolean isChecked) {
				// While selection mode is on, the change is neither stored nor passed to the
				// adapter; only the analytics event is sent.
				if(!selectionMode) {
					updateTitleColor();
					adapter.notificationEnabled = isChecked;
					adapter.notifyDataSetChanged();
					NotificationHelper.setEnabled(getApplicationContext(), isChecked);
				}
				AnalyticsUtil.trackEvent("receive_notification", isChecked ? "on" : "off", null);
			}
		});
		updateTitleColor();
		loadProgress = (RelativeLayout) findViewById(R.id.ll_app_load_progress);

		new Thread() {
			@Override
			public void run() {
				enableSwitch.setEnabled(false);
				// The cache size is one eighth of the heap limit, cast to int before dividing: a
				// maxMemory of 268435456 gives 33554432.
				IconCache.init((int) (Runtime.getRuntime().maxMemory()) / 8);
				PackageManager pm = getPackageManager();
				// Treated as possibly null; every later use checks for it. A local list is used
				// here, the field is only set on the main thread.
				ArrayList<String> packages = NotificationAppStore.loadApps(AddAppNotificationActivity.this);
				// With MMS selected, contacts and dialer entries are left out
				if (packages != null && packages.size() > 0 && NotificationAppStore.containsApp(getApplicationContext(), "com.android.mms")) {
					String[] contacts = "com.android.contacts,com.android.dialer,com.lewa.PIM".split("\\,");
					for (int i = 0, k = contacts.length; i < k; ++i) {
						if (!TextUtils.isEmpty(contacts[i])) {
							packages.remove(contacts[i]);
						}
					}
				}
				if(packages != null && packages.size() > 0) {
					for (String pkgName : packages) {
						// Only icons missing from the cache are loaded; a package that cannot be
						// resolved is logged and skipped.
						if (IconCache.get(pkgName) == null) {
							try {
								Drawable drawable;
								drawable = pm.getApplicationIcon(pkgName);
								if (drawable != null) {
									IconCache.put(pkgName, drawable);
								}
							} catch (Exception e) {
								LogUtil.error(TAG, e);
								e.printStackTrace();
							}
						}
					}
				}
				ArrayList<ResolveInfo> uniqueList = new ArrayList<ResolveInfo>();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> apps = getPackageManager().queryIntentActivities(mainIntent, 0);

                // Keep one launcher entry per package
                for (int i = 0, size = apps.size(); i < size; ++i) {
                    ResolveInfo app = apps.get(i);
                    String pkgName = app.activityInfo.packageName;

                    // Linear scan over the entries kept so far, so the first activity of a package
                    // in query order wins: for two launcher activities of one package, only the
                    // first is added.
                    boolean exists = false;
                    for (ResolveInfo ri : uniqueList) {
                        if (ri.activityInfo.packageName.equals(pkgName)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        uniqueList.add(app);
                    }
                }
                launchableApps = uniqueList;
                
				// Sent last, so launchableApps is already assigned when the grid is built;
				// selectedPackages is assigned by onResume on the main thread.
				handler.sendEmptyMessage(1002);
			}
		}.start();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intent = new IntentFilter(
				"com.calbevex.easytouch.ACTION_SHOW_APP");
		registerReceiver(appReceiver, intent);
		// Reloaded on every resume, so changes made while the activity was hidden appear, with the
		// same contact and dialer filtering as the worker thread.
		selectedPackages = NotificationAppStore.loadApps(AddAppNotificationActivity.this);
		if (selectedPackages != null && selectedPackages.size() > 0 && NotificationAppStore.containsApp(getApplicationContext(), "com.android.mms")) {
			String[] contacts = "com.android.contacts,com.android.dialer,com.lewa.PIM".split("\\,");
			for (int i = 0, k = contacts.length; i < k; ++i) {
				if (!TextUtils.isEmpty(contacts[i])) {
					selectedPackages.remove(contacts[i]);
				}
			}
		}
		
		// On the first resume the adapter does not exist yet; message 1002 then picks up this
		// list.
		if(adapter != null) {
			adapter.packages = selectedPackages;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode; only a press outside selection mode closes the screen.
		if(selectionMode) {
			selectionMode = false;
			adapter.editMode = selectionMode;
			adapter.notifyDataSetChanged();
			enableSwitch.setEnabled(true);
		} else {
			super.onBackPressed();	
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		// The Up button follows the same rule as Back.
		if (item.getItemId() == android.R.id.home) {
			if(selectionMode) {
				selectionMode = false;
				adapter.editMode = selectionMode;
				adapter.notifyDataSetChanged();
				enableSwitch.setEnabled(true);
			} else {
				finish();
			}
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on the grid background or the switch row only end selection mode and otherwise do
		// nothing.
		case R.id.grid_layout:
			if(selectionMode) {
				selectionMode = false;
				adapter.editMode = selectionMode;
				adapter.notifyDataSetChanged();
				enableSwitch.setEnabled(true);
			}
			break;
		case R.id.rl_notification_switch:
			if(selectionMode) {
				selectionMode = false;
				adapter.editMode = selectionMode;
				adapter.notifyDataSetChanged();
				enableSwitch.setEnabled(true);
			}
			break;
		}
	}
	
	/**
	 * The title uses text_main while the switch is on and text_title while it is off.
	 */
	final void updateTitleColor() {
		appTitleText.setTextColor(getResources().getColor(
				enableSwitch.isChecked() ? R.color.text_main : R.color.text_title));
	}

	BroadcastReceiver appReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads and filters the list the same way as onResume, then hands the adapter update
			// to the handler through message 1000.
			if (intent != null
					&& "com.calbevex.easytouch.ACTION_SHOW_APP".equals(intent
							.getAction())) {
				selectedPackages = NotificationAppStore.loadApps(AddAppNotificationActivity.this);
				if (selectedPackages != null && selectedPackages.size() > 0 && NotificationAppStore.containsApp(AddAppNotificationActivity.this, "com.android.mms")) {
					String[] contacts = "com.android.contacts,com.android.dialer,com.lewa.PIM".split("\\,");
					for (int i = 0, k = contacts.length; i < k; ++i) {
						if (!TextUtils.isEmpty(contacts[i])) {
							selectedPackages.remove(contacts[i]);
						}
					}
				}
				Message msg = handler.obtainMessage(1000);
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is only printed.
		if (appReceiver != null) {
			try {
				unregisterReceiver(appReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
}
