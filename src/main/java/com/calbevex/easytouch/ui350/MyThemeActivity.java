/*
 * Shows the user's themes in two ViewPager tabs, built-in ones first and user-made ones second,
 * each backed by a MyThemeFragment. initViews builds the toolbar, the fab, both fragments, the
 * adapter and the tab titles. It runs from onCreate, and again from onResume whenever state
 * restoration has cleared dataLoaded, so the page index saved under "isuserfolder" is applied
 * again. Edit mode is checked on the official fragment only but always left on both fragments
 * together. The fab asks for storage write permission before opening ThemeEditActivity with
 * request code 0; an OK result switches to the custom tab and refreshes both lists.
 */
package com.calbevex.easytouch.ui350;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.i.AnalyticsUtil;
import com.calbevex.easytouch.i.StorageUtil;
import com.calbevex.easytouch.permission.PermissionActivity;
import com.calbevex.easytouch.permission.PermissionCallback;
import com.calbevex.easytouch.ui.MyThemeFragment;
import com.calbevex.simpletools.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的主题Activity 官方、自定义主题进行tab分类
 */
@SuppressLint("NewApi")
public class MyThemeActivity extends BaseActivity implements View.OnClickListener {

	private Toolbar toolbar;
	private FloatingActionButton fab;
	private List<String> tabTitles;
	public TabLayout tabLayout;
	private ViewPager viewPager;
	private Context context;

	/**
	 * List order is tab order: index 0 is officialFragment and index 1 is customFragment, which
	 * setCurrentItem(1) and the tab titles in initTabs both rely on.
	 */
	private ArrayList<MyThemeFragment> fragments;
	public MyThemeFragment officialFragment;
	private MyThemeFragment customFragment;
	private MyAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar:
			// A tap on the toolbar only leaves edit mode and does nothing otherwise.
			if (officialFragment.isInEditMode()) {
				officialFragment.exitEditMode();
				customFragment.exitEditMode();
			}
			break;
		case R.id.fab:
			// The editor opens only from onGranted, with request code 0, which onActivityResult
			// matches; a refusal does nothing.
			PermissionActivity.requestPermission(context, new PermissionCallback() {
				@Override
				public void onGranted() {
					Intent intent = new Intent(MyThemeActivity.this, ThemeEditActivity.class);
					intent.putExtra("frommytheme", true);
					// REORDER_TO_FRONT brings an editor already in the task to the front instead
					// of stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(intent,0);
				}

				@Override
				public void onDenied() {
				}
			}, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.drawable.per_storage,
					R.string.dialog_info_custom_theme, R.string.custom_theme_request_permission_tip);
			// This event is logged as soon as the request is made, whether or not permission is
			// later granted.
			AnalyticsUtil.logEvent(context, "theme_menu", "themeedit");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. For code 0 the custom tab (index 1) is shown, its
		// list reloaded, the official list reset with -1, and edit mode left on both.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				viewPager.setCurrentItem(1);
				customFragment.reload();// 刷新用户作品库
				this.resetFragment(true);// 刷新官方主题列表
				if(officialFragment.isInEditMode()){
					officialFragment.exitEditMode();
					customFragment.exitEditMode();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves edit mode; finish runs only when neither... the
		// official fragment is not in edit mode.
		if (officialFragment.isInEditMode()) {
			officialFragment.exitEditMode();
			customFragment.exitEditMode();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**恢复状态后重新初始化界面*/
	@Override
	public void onResume() {
		super.onResume();
		// onCreate sets dataLoaded before its own initViews, so a normal first resume does not
		// build the views twice. onRestoreInstanceState runs between onStart and onResume and
		// clears the flag, so after a recreation initViews runs again with the restored page
		// index.
		if (!dataLoaded) {
			dataLoaded = true;
			initViews();
		}
	}

	boolean dataLoaded = false;// 界面是否已初始化
	int currentPageIndex = 0;// 默认为0

	/**恢复保存的页面index*/
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// getInt returns 0 when the key is absent, so the official tab is the fallback.
			currentPageIndex = savedInstanceState.getInt("isuserfolder");// 横转后用于初始化ViewPager
			dataLoaded = false;
		}
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		toolbar.setOnClickListener(this);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(this);

		tabLayout = (TabLayout) findViewById(R.id.tab_theme_layout);
		fragments = new ArrayList<MyThemeFragment>();

		// The constructor flag is true only for the custom list.
		officialFragment = new MyThemeFragment(false);
		fragments.add(officialFragment);
		customFragment = new MyThemeFragment(true);
		fragments.add(customFragment);
		viewPager = (ViewPager) findViewById(R.id.mytheme_viewpager);
		adapter = new MyAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);

		// The saved index is applied before the listener is added. Afterwards the listener keeps
		// currentPageIndex in step with swipes, while onSaveInstanceState reads the pager
		// directly.
		viewPager.setCurrentItem(currentPageIndex);//保存页面index，转换屏幕时显示当前页面
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPageIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Tabs are created from the adapter's page count (two), so initTabs must run after this
		// line or getTabAt returns null.
		tabLayout.setupWithViewPager(viewPager);//设置viewpager到tabLayout中
		initTabs();//设置tab标题
	}


	/**
	 * Note that the flag here means custom, while resetFragment's flag means official.
	 */
	public final void refreshFragment(boolean isCustom, boolean isDownload) {
		if (isCustom) {
			// 自定义主题
			customFragment.refreshList(isDownload);
		} else {
			// 官方主题
			officialFragment.refreshList(isDownload);
		}
	}

	public final void resetFragment(boolean isOfficial) {
		if (isOfficial) {
			officialFragment.reset(-1);
		} else {
			customFragment.reset(-1);
		}
	}

	/**初始化tab标题*/
	private void initTabs() {
		tabTitles = new ArrayList<String>();
		tabTitles.add(getResources().getString(R.string.official));
		tabTitles.add(getResources().getString(R.string.custom));
		// The title count must not exceed the page count, or getTabAt(i) returns null for the
		// extra index.
		for (int i = 0; i < tabTitles.size(); i++)
			tabLayout.getTabAt(i).setText(tabTitles.get(i));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_theme);
		// Set before initViews so the first onResume skips rebuilding.
		dataLoaded = true;
		context = getApplicationContext();

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("type", "open");
		com.c.a.b.a(context, "mytheme", data);

		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StorageUtil.BROADCAST_ACTION);
		// Registered on the application context, and onDestroy unregisters it on that same
		// context.
		getApplicationContext().registerReceiver(themeReceiver, intentFilter);
		initViews();
		Intent mIntent = getIntent();
		// A "refresh" extra of true opens the activity on the custom tab.
		if (mIntent != null && mIntent.getBooleanExtra("refresh", false)) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (themeReceiver != null) {
			getApplicationContext().unregisterReceiver(themeReceiver);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The Up button behaves like back: it leaves edit mode first, then finishes on the
			// next press.
			if (officialFragment.isInEditMode()) {
				officialFragment.exitEditMode();
				customFragment.exitEditMode();
			} else {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// 接收广播
	private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			StorageUtil.BROADCAST_ACTION.equals(action);
		}
	};

	/**保存viewPager当前页数 以便横竖屏切换时使用*/
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// This value is read back in onRestoreInstanceState under the same key.
			outState.putInt("isuserfolder", viewPager.getCurrentItem());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Pages are the list's own fragment instances, returned by index; getCount is 0 for a null or
	 * empty list.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		ArrayList<MyThemeFragment> fragments = new ArrayList<MyThemeFragment>();

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public MyAdapter(FragmentManager fm, ArrayList<MyThemeFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public void startUpdate(View container) {
			super.startUpdate(container);
		}

		@Override
		public int getCount() {
			return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
		}
	}
}
