/*
 * Screen for choosing which apps' notifications are picked up, backed by an AccessibilityPresenter
 * created with this activity. The view methods here (setApps, setSwitchChecked, setAllEnabled,
 * setDeleteVisible) update the screen, while user actions go to the presenter: the switch to
 * setEnabled, item clicks to removeApp and the add menu to reload. Apps chosen in the picker
 * arrive as a PanelEvent on event type 2 and are passed to addApps. The switch state also enables
 * the two menu items, the empty view's click and the adapter's graying.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.LoadingView;
import com.calbevex.easytouch.module.function.accessibility.data.PresetApps;
import com.calbevex.easytouch.module.function.accessibility.model.AppItem;
import com.calbevex.easytouch.module.function.accessibility.presenter.AccessibilityContract;
import com.calbevex.easytouch.module.function.accessibility.presenter.AccessibilityPresenter;
import com.calbevex.easytouch.module.update.UpdateChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotificationAppSettingActivity extends BaseActivity implements EventDispatcher.EventListener, LinearItemView.ItemListener, AppListView, AppListAdapter.OnItemClickListener {
	AccessibilityContract presenter;
	@BindView(R.id.setting_switcher)
	LinearItemView mSwitch;
	@BindView(R.id.loading_view)
    LoadingView loadingView;
	@BindView(R.id.app_list)
    RecyclerView recyclerView;
	@BindView(R.id.empty_view)
    ViewGroup emptyView;
    private UpdateChecker updateChecker;
	
	@Override
    protected int getLayoutResId() {
        return R.layout.notification_app_setting_activity_layout;
    }
	
	@Override
	protected String getToolbarTitle() {
		return getString(R.string.selectpanel_notification_title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notification_app, menu);
		// The menu may be inflated after setSwitchChecked has run, so the saved switch state is
		// applied here too.
		updateMenuItems(switchEnabled);
		
		ActivityLauncher.tintMenuIcons(this, new int[]{R.id.add, R.id.delete});
		return super.onCreateOptionsMenu(menu);
	}
	
	private void updateMenuItems(final boolean enabled){
		// Does nothing until the menu holds at least two items; items 0 and 1 are taken to be add
		// and delete.
		if (toolbar.getMenu() == null || toolbar.getMenu().size() < 2) {
			return;
		}
		toolbar.getMenu().getItem(0).setEnabled(enabled);
		toolbar.getMenu().getItem(1).setEnabled(enabled);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			presenter.reload();
			break;
		case R.id.delete:
			// Each tap flips the adapter's delete mode.
			adapter.setDeleteMode(!adapter.deleteMode);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private AppListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AccessibilityPresenter(this);
        ButterKnife.bind(this);
        mSwitch.setOnCustomViewClickListener(this);
        
        // setApps and setSwitchChecked use adapter and emptyView, so both are ready before
        // presenter.start().
        adapter = new AppListAdapter(this);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
        emptyView.setOnClickListener(new ActionClickListener(this));
    	
        presenter.start();
        // Registration for picker results; onDestroy removes it.
        EventDispatcher.getInstance().register(2, this);
        
        // The update checker is released in onDestroy.
        updateChecker = UpdateChecker.create(this).check(UpdateChecker.CheckMode.IMMEDIATE);
    	updateChecker.startCheck();
	}
	private boolean switchEnabled;

	@Override
	public void setSwitchChecked(boolean enabled) {
		// The listener is removed while the value is set, so any callback the switch raises for
		// this change cannot reach onItemChanged and call presenter.setEnabled.
		mSwitch.setOnCustomViewClickListener(null);
		mSwitch.setCustomViewValue(enabled);
		this.switchEnabled = enabled;
		updateMenuItems(enabled);
		emptyView.setClickable(enabled);
		mSwitch.setOnCustomViewClickListener(this);
		adapter.setGrayed(enabled);
	}

	@Override
	public void onEvent(int type, Object arg1, Object obj) {
		PanelEvent event = (PanelEvent)obj;
		if (type == 2
		          && event != null) {
		        presenter.addApps(convertToSelectedMenuList(event.items));
		      }
	}
	
	private List<AppItem> convertToSelectedMenuList(List<PanelItemInfo> list) {
	    List<AppItem> selectedApps = new ArrayList<>();
	    // Null or empty input gives an empty list, not null; null items are skipped.
	    if (null == list || list.isEmpty()) {
	      return selectedApps;
	    }
	    for (PanelItemInfo item : list) {
	      if (item == null) {
	    	  continue;
	      }
	      AppItem mappedItem = new AppItem();
	      mappedItem.label = item.label;
	      mappedItem.packageName = item.packageName;
	      // mutate gives the item its own drawable state, so later changes to it do not affect the
	      // panel's drawable.
	      mappedItem.icon = item.icon.mutate();
	      mappedItem.summary = item.activityName;
	      selectedApps.add(mappedItem);
	    }
	    return selectedApps;
	}


	@Override
	public void onItemClick(AppItem appItem) {
		presenter.removeApp(appItem);
	}

	@Override
	public void setApps(Collection<AppItem> apps) {
		// The adapter's list is refilled in place; a null or empty collection shows emptyView and
		// hides the list.
		adapter.appList.clear();
		if (apps != null) {
			adapter.appList.addAll(apps);
		}
		adapter.notifyDataSetChanged();
		if (apps == null || apps.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setAllEnabled(boolean showLoading) {
		// true shows only the loading view; false hides it and shows the list, even when the list
		// is empty.
		loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
	}
	
	@Override
    public void onItemChanged(LinearItemView paramMenuItemView, Object newValue) {
		// A user toggle applies the same UI state as setSwitchChecked, then persists the change
		// through the presenter.
		boolean newEnabled = (Boolean) newValue;
		adapter.setGrayed(newEnabled);
		this.switchEnabled = newEnabled;
		updateMenuItems(newEnabled);
		emptyView.setClickable(newEnabled);
        presenter.setEnabled(newEnabled);
    }

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void setDeleteVisible(boolean delete) {
		if (delete) {
			// true only shows a tip; false leaves delete mode and opens the app picker.
			Snackbar.make(recyclerView, R.string.str_notification_all_tip, Snackbar.LENGTH_SHORT).show();
		} else {
			adapter.setDeleteMode(false);
			PanelLauncher launcher = PanelLauncherImpl.create(this);
			RequestValues values = new RequestValues();
			values.tabFlag = 4;
			values.fromWhere = 10;
			values.clickMode = 3;
			// The preselected packages are the presenter's list with every PresetApps package
			// appended and duplicates kept: [a] with presets [p1, p2] gives [a, p1, p2].
			ArrayList<String> selected = presenter.getPackageNames();
			if (null == selected) {
				selected = new ArrayList<>(PresetApps.packageNames.length);
			}
			for (String pkg : PresetApps.packageNames) {
				selected.add(pkg);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("tag_selected_apps", selected);
			values.bundle = bundle;
			launcher.setMode(1).setRequestValues(values).launch();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().unregister(2, this);
		presenter.stop();
		if (updateChecker != null) {
	        updateChecker.release();
	      }
	}
}
