/*
 * Hosts two MyThemeFragment pages (types 1 and 2), lets the user delete selected themes in an edit
 * mode, and reloads the pages after a storage permission request. getPageTitles builds the
 * fragments list that createFragment, the menu handling and the permission listener all read, so
 * it must run first. The menu item toggles edit mode, and in edit mode it deletes the selected
 * themes through ThemeDataModel. onStart posts the permission request each time the activity
 * starts, and either result reloads every page. A saved bundle makes the activity finish instead
 * of restoring.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.PageActivity;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//我的主题activity
public class MyThemeActivity extends PageActivity {
	/**
	 * Defaults to 2; only the value 1 changes behaviour, by opening the second page.
	 */
	private int enterFrom = 2;
	private boolean editMode;

	private List<Fragment> fragments;
	private MenuItem modifyMenuItem;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("tag_enter_mytheme_from_where")) {
			enterFrom = intent.getIntExtra("tag_enter_mytheme_from_where", 2);
		}

		if (bundle != null) {
			finish();
		} else {
			ThemeDataModel.getInstance().init(this);
			setFloatingButtonClickListener(new MyThemeEditClickListener(this));
			if (enterFrom == 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	protected final String getToolbarTitle() {
		return getString(R.string.theme_my_theme);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThemeDataModel.getInstance().release(this);
	}

	@Override
	protected final Fragment createFragment(int position) {
		return fragments.get(position);
	}

	@Override
	protected final List<String> getPageTitles() {
		// Each call also rebuilds the fragment list, with the first page showing type 1 themes and
		// the second showing type 2 themes.
		List<String> titles = new ArrayList<>(2);
		titles.add(getString(R.string.official));
		titles.add(getString(R.string.custom));
		fragments = new ArrayList<>(2);
		fragments.add(MyThemeFragment.newInstance(1));
		fragments.add(MyThemeFragment.newInstance(2));
		return titles;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_theme_modify, menu);
		this.modifyMenuItem = menu.findItem(R.id.menu_modify);
		ActivityLauncher.setupMenuItems(this, new int[] { R.id.menu_modify });
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_modify) {
			return super.onOptionsItemSelected(item);
		}
		// Each page with at least one selected theme makes its own delete call. If nothing is
		// selected anywhere, the press does nothing and edit mode stays on.
		if (editMode) {
			for (Fragment fragment : fragments) {
				MyThemeFragment myThemeFragment = (MyThemeFragment) fragment;
				Runnable callback = () -> setEditMode(false);
				ThemeAdapter adapter = myThemeFragment.adapter;
				List<ThemeInfo> list = new ArrayList<>();
				for (ThemeInfo themeInfo : adapter.themes) {
					if (themeInfo.isSelected()) {
						list.add(themeInfo);
					}
				}
				if (!list.isEmpty()) {
					ThemeDataModel.getInstance().deleteThemes(myThemeFragment.getContext(),
							new ThemeApplyCallback(myThemeFragment, callback), list);
				}
			}
		} else {
			setEditMode(true);
		}
		return true;
	}

	private void setEditMode(boolean editMode) {
		// A page counts as having themes unless it is empty or holds only one theme whose package
		// is the app's own.
		boolean preserveEditMode = false;
		Iterator<Fragment> iterator = this.fragments.iterator();
		while (true) {
			if (iterator.hasNext()) {
				ThemeAdapter adapter = ((MyThemeFragment) iterator.next()).adapter;
				boolean hasTheme;
				if (adapter.themes.isEmpty()) {
					hasTheme = false;
				} else if (adapter.themes.size() != 1
						|| !adapter.themes.get(0).getPackageName().equals(adapter.context.getPackageName())) {
					hasTheme = true;
				} else {
					hasTheme = false;
				}
				if (hasTheme) {
					preserveEditMode = true;
					break;
				}
			} else {
				break;
			}
		}
		// This assigns the parameter, not the field, so a request to enter edit mode is turned
		// into false when no page has such themes.
		if (!preserveEditMode) {
			editMode = false;
		}
		if (this.editMode != editMode) {
			for (Fragment fragment : this.fragments) {
				ThemeAdapter themeAdapter = ((MyThemeFragment) fragment).adapter;
				themeAdapter.selectMode = editMode;
				// Leaving edit mode clears every selection, so the next session starts with
				// nothing selected.
				if (!editMode) {
					for (ThemeInfo themeInfo : themeAdapter.themes) {
						themeInfo.setSelected(false);
					}
				}
				themeAdapter.notifyDataSetChanged();
			}
			// The floating button is hidden while in edit mode, and the menu icon switches between
			// delete and save.
			this.floatingButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
			this.editMode = editMode;
			this.modifyMenuItem.setIcon(!editMode ? R.drawable.nf_app_delete_normal : R.drawable.save_menu_item_bg);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and only closes the activity when not editing.
		if (editMode) {
			setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			// Request 200 switches to the second page and reloads it.
			case 200:
				// 动态切换到tab2
				viewPager.setCurrentItem(1, false);
				// 更新主题
				((MyThemeFragment) adapter.getItem(1)).reload();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(reqCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TaskRunner.post(0, this::checkStoragePermission);
	}

	public final void checkStoragePermission() {
		// Posted from onStart, this can run after the activity is destroyed, so it returns early
		// in that case.
		if (isDestroyed()) {
			return;
		}
		PermissionHelper.createRequest(this)
				.requestCode(201)
				.permissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
				.rationale(new FloatPanelShownNotifier() {
					@Override
					protected final void onShown(PermissionDecision decision) {
						PermissionDialogs.createPermissionInfoDialog(
								MyThemeActivity.this,
								6,
								new ThemeDialogCancelListener(decision),
								new ThemeDialogConfirmListener(decision)
						).show();
					}
				})
				.resultListener(new PermissionListener(this))
				.request();
	}

	/**
	 * A fragment that is not yet added cannot reload, so this re-posts itself each time until the
	 * fragment is attached.
	 */
	final void refreshFragment(MyThemeFragment fragment) {
		if (fragment.isAdded()) {
			fragment.reload();
		} else {
			TaskRunner.post(0, () -> refreshFragment(fragment));
		}
	}

	/**
	 * Result of the storage request of checkStoragePermission: reloads the pages, and on a denial
	 * offers the settings through a Snackbar.
	 */
	static final class PermissionListener implements PermissionResultListener {
		final MyThemeActivity outer;

		PermissionListener(MyThemeActivity outer) {
			this.outer = outer;
		}

		@Override
		public final void onPermissionGranted(int requestCode, List<String> permissions) {
			// A granted request reloads every page whatever its request code.
			for (Fragment fragment : outer.fragments) {
				outer.refreshFragment((MyThemeFragment) fragment);
			}
		}

		@Override
		public final void onPermissionDenied(int requestCode, List<String> permissions) {
			// Only request 201 is handled on denial; both outcomes reload the pages.
			if (requestCode == 201) {
				Snackbar snackbar = Snackbar
						.make(outer.viewPager,
								R.string.updater_permission_lack,
								Snackbar.LENGTH_LONG)
						.setAction(R.string.dialog_setting,
								new MyThemeOwnerClickListener(this));
				snackbar.show();
				for (Fragment fragment : outer.fragments) {
					outer.refreshFragment((MyThemeFragment) fragment);
				}
			}
		}
	}
}
