/*
 * Theme shop screen in which a TabLayout is bound to a ViewPager that shows one ThemeShopFragment
 * per tab. onCreate gets tab definitions from ThemeManager and falls back to six built-in tabs
 * when there are none. It builds the fragments with sort id arguments and then wires up the
 * adapter and listeners; setTabInfos can later replace the tabs and fragments in place. Selecting
 * a page posts message 10 to a handler after a delay that grows with how far the pager jumped, and
 * image loading pauses while the pager moves. Broadcast receivers are paired between onCreate and
 * onDestroy and between onResume and onPause.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.data.ThemeManager;
import com.calbevex.easytouch.image.ActionConstants;
import com.calbevex.easytouch.image.ClipCache;
import com.calbevex.easytouch.image.ImageLoader;
import com.calbevex.easytouch.image.NetworkUtil;
import com.calbevex.easytouch.ui.ThemeShopFragment;
import com.calbevex.simpletools.common.BaseActivity;
import com.calbevex.simpletools.common.util.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeShopActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 适配器数据
     */
    private ArrayList<ThemeShopFragment> fragments;
    /**
     * TAB栏
     */
    private TabLayout tabLayout;
    /**
     * ViewPager
     */
    protected ViewPager viewPager;
    /**
     * 当前显示的Fragment的位置
     */
    protected int currentPosition = 0;

    /**
     * List中每个元素代表一个Tab选项卡
     */
    protected ArrayList<ThemeShopActivity$TabInfo> tabInfos = new ArrayList();

    protected ThemeShopActivity$MyAdapter pagerAdapter = null;
    /**
     * Set to this activity in onCreate and used for receiver registration and the ImageLoader.
     */
    Context context;
    
    /**
     * The first fragments get a fixed sort id rather than the tab's own: -1 for the first tab and
     * -100 for every other. For example, three tabs give -1, -100, -100. setTabInfos later
     * replaces these with each tab's real sort id.
     */
    private static ArrayList<ThemeShopFragment> createFragments(ArrayList<ThemeShopActivity$TabInfo> infos) {
        ArrayList<ThemeShopFragment> result = new ArrayList<ThemeShopFragment>();
        for (int i = 0; i < infos.size(); i++) {
            ThemeShopFragment f = (ThemeShopFragment) infos.get(i).getFragment();
            Bundle arg = new Bundle();
            if (i == 0) {
                arg.putInt("sortid", -1);
            } else {
                arg.putInt("sortid", -100);
            }
            f.setArguments(arg);
            result.add(f);
        }
        return result;
    }

    /**
     * 用于保存TAB标题的栏
     */
    private List<String> tabTitles;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 为ThemeShopActivity建立数据
     */
    private List<String> buildTabTitles() {
        // Rebuilds the shared tabTitles field from the current tabInfos. updateTabTitles and
        // setTabInfos read that field, not the return value.
        tabTitles = new ArrayList<String>();
        for (ThemeShopActivity$TabInfo i : tabInfos) {
            tabTitles.add(i.getTitle());
        }
        return tabTitles;
    }

    /**
     * 刷新TAB（标题动态变换了）
     */
    private void updateTabTitles() {
        buildTabTitles();
        // Expects the TabLayout to already hold at least as many tabs as there are titles, because
        // getTabAt returns null past the last tab.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it replaces the tabs, titles and fragments, giving
     * each fragment its tab's real sort id. The adapter is updated only if onCreate has already
     * built it, but ClipCache.tabsUpdated is set to true in either case.
     */
    public final void setTabInfos(ArrayList<ThemeShopActivity$TabInfo> aArrayList) {
        if (aArrayList.size() <= 0) {
            return;
        }
        tabInfos = aArrayList;
        buildTabTitles();
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }
        ArrayList<ThemeShopFragment> f = new ArrayList<ThemeShopFragment>();
        for (int i = 0; i < tabInfos.size(); i++) {
            ThemeShopActivity$TabInfo info = tabInfos.get(i);
            ThemeShopFragment fragment = (ThemeShopFragment) info.getFragment();
            Bundle arg = new Bundle();
            arg.putInt("sortid", info.getSortId());
            fragment.setArguments(arg);
            f.add(fragment);
        }
        fragments = f;
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
            // setupWithViewPager rebuilds the tabs from the adapter when its data changes, and the
            // adapter gives no page titles, so the titles are written again afterwards.
            updateTabTitles();
        }
        ClipCache.tabsUpdated = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens ThemeEditActivity by class name and brings an existing instance to the front
            // instead of stacking a new one.
            case R.id.theme_shop_choose:
                Intent chooseIntent = new Intent();
                chooseIntent.setClassName(this, "com.calbevex.easytouch.ui350.ThemeEditActivity");
                chooseIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(chooseIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_phonetheme_shop);


        // Shop data is refreshed only when a network is available, and this happens before the tab
        // list is read below.
        if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
            getApplicationContext();
            ThemeManager.getInstance().updateShopData(this.getApplicationContext(), false);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayUseLogoEnabled(false);

        Intent pushThemeIntent = getIntent();
        // The push extras are read only here, defaulting to false and null, and are exposed
        // through the getters at the end of the class. onNewIntent does not re-read them.
        fromPushTheme = pushThemeIntent.getBooleanExtra("pushtheme_flag", false);
        pushThemeName = pushThemeIntent.getStringExtra("pushtheme_name");
        messageId = pushThemeIntent.getStringExtra("messageid");


        // Cleared on every creation so that setTabInfos can mark that the tabs changed during this
        // screen's life.
        ClipCache.tabsUpdated = false;


        tabInfos = ThemeManager.getInstance().getShopTabs(this.context);

        // When the manager returns no tabs, six built-in tabs with sort ids 0 to 5 are used. The
        // size check means getShopTabs must not return null.
        if (tabInfos.size() <= 0) {
            ArrayList<ThemeShopActivity$TabInfo> infos = new ArrayList();
            infos.add(new ThemeShopActivity$TabInfo(0, getResources().getString(R.string.shop_tab_recommand), ThemeShopFragment.class));
            infos.add(new ThemeShopActivity$TabInfo(1, getResources().getString(R.string.shop_tab_newest), ThemeShopFragment.class));
            infos.add(new ThemeShopActivity$TabInfo(2, getResources().getString(R.string.shop_tab_hotest), ThemeShopFragment.class));
            infos.add(new ThemeShopActivity$TabInfo(3, getResources().getString(R.string.shop_tab_premium), ThemeShopFragment.class));
            infos.add(new ThemeShopActivity$TabInfo(4, getResources().getString(R.string.shop_tab_paid), ThemeShopFragment.class));
            infos.add(new ThemeShopActivity$TabInfo(5, getResources().getString(R.string.shop_hot_app), ThemeShopFragment.class));
            tabInfos = infos;
        }
        
        ArrayList<ThemeShopFragment> f = createFragments(tabInfos);
        fragments = f;

        Intent intent = getIntent();
        if (intent != null) {
            // The "tab" extra only sets the starting point that onPageSelected measures its jump
            // distance from.
            currentPosition = intent.getIntExtra("tab", currentPosition);
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_shop_layout);
        viewPager = (ViewPager) findViewById(R.id.theme_shop_vp);
        pagerAdapter = new ThemeShopActivity$MyAdapter(this, this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Binding creates the tabs from the adapter. updateTabTitles then sets their text, because
        // the adapter supplies no page titles.
        tabLayout.setupWithViewPager(viewPager);    //关键
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        updateTabTitles();
        viewPager.setOnPageChangeListener(this);
        // The offscreen limit equals the tab count, so every page stays alive and no fragment is
        // torn down while swiping.
        viewPager.setOffscreenPageLimit(tabInfos.size());


        View iv = findViewById(R.id.theme_shop_choose);
        iv.setOnClickListener(this);

        //设置page间的间距
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.theme_shop_margin));

        //设置page间间距的drawable
        viewPager.setPageMarginDrawable(R.drawable.theme_shop_margin_bg);




        // This receiver and the download-success receiver are registered here and unregistered in
        // onDestroy.
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction(ActionConstants.ACTION_TAB_UPDATE);
        this.context.registerReceiver(this.updateReceiver, updateFilter);

        IntentFilter downloadSuccFilter = new IntentFilter();
        downloadSuccFilter.addAction("com.calbevex.intent.ACTION_THEMEUPDATE_DOWNLOAD_SUCCESS");
        this.context.registerReceiver(this.downloadSuccessReceiver, downloadSuccFilter);

        com.umeng.a.a_2.a();
        com.c.a.a_2.a(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.theme_shop_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (this.updateReceiver != null) {
            this.context.unregisterReceiver(this.updateReceiver);
        }

        if (this.downloadSuccessReceiver != null) {
            this.context.unregisterReceiver(this.downloadSuccessReceiver);
        }


        // Reset so that a later screen starts with no pending tab change.
        ClipCache.tabsUpdated = false;

        if (tabInfos != null) {
            tabInfos.clear();
            tabInfos = null;
        }

        pagerAdapter = null;

        // Detaching the adapter lets the pager drop its fragments before the activity is
        // destroyed.
        if (viewPager != null) {
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_mytheme) {
            Intent intent = new Intent(this, MyThemeActivity.class);
            startActivity(intent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Image loading pauses while the pager is dragged or settling and resumes once it is idle.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                ImageLoader.getInstance(context).resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                ImageLoader.getInstance(context).pause();
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                ImageLoader.getInstance(context).pause();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The delay grows with the jump distance. Moving from 0 to 5 (distance 5) waits 300 ms, 0
        // to 2 waits 210 ms, and 0 to 1 or a reselection waits 170 ms. Any pending message 10 is
        // removed first, so a burst of selections fires only once, for the last page.
        int delay = Math.abs(position - currentPosition);
        long delayTime;
        if (delay >= 4) {
            delayTime = 300L;
        } else {
            if (delay > 1 && delay < 4) {
                delayTime = 210L;
            } else {
                delayTime = 170L;
            }
        }
        currentPosition = position;
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, delayTime);
    }

    /**
     * Created when the activity is constructed and given this activity; it receives the delayed
     * message 10 from onPageSelected.
     */
    Handler handler = new ThemeShopHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        if (this.themeEventReceiver != null) {
            this.context.unregisterReceiver(this.themeEventReceiver);
        }
        com.adjust.sdk.k.a().b();
        com.umeng.a.a_2.a(this);
        com.c.a.a_2.b(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so purchase, download and
        // progress events arrive only while the screen is in the foreground.
        IntentFilter purchaseFilter = new IntentFilter();
        purchaseFilter.addAction("com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS");
        purchaseFilter.addAction("com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC");
        purchaseFilter.addAction("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL");
        purchaseFilter.addAction("com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
        this.context.registerReceiver(this.themeEventReceiver, purchaseFilter);
        com.adjust.sdk.k.a().a();
        com.umeng.a.a_2.b(this);
        com.c.a.a_2.c(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed entry is added before the superclass saves its state, so the saved bundle is
        // never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CacheHelper is told when the activity starts here, and onStop tells it when the activity
        // stops.
        CacheHelper.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CacheHelper.onActivityStop();
    }

    /**
     * The three receivers are built when the activity is constructed and are given this activity;
     * they are registered only later, in onCreate or onResume.
     */
    private BroadcastReceiver themeEventReceiver = new ThemeShopReceiver(this);

    private BroadcastReceiver downloadSuccessReceiver = new ThemeUpdateReceiver(this);

    private BroadcastReceiver updateReceiver = new ThemeShopRefreshReceiver(this);



    /**
     * Set from the launching intent in onCreate and read only through the public getters below.
     */
    private boolean fromPushTheme;

    private String pushThemeName;

    private String messageId;

    public final boolean isFromPushTheme() {
        return fromPushTheme;
    }

    public final String getPushThemeName() {
        return pushThemeName;
    }

    public final String getMessageId() {
        return messageId;
    }
}
