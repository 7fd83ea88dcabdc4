/*
 * Shows an alphabetically sectioned list of installed apps, or of activities that handle
 * CREATE_SHORTCUT, and turns a pick into a shortcut stored for a panel slot. onCreate reads the
 * request, panel item, panel number and index from the intent. A background thread then groups
 * entries by the first character of their pinyin, caches icons, and posts message -1. mUiHandler
 * then fills the ListView and side index on the UI thread. A SHORTCUT_CREATE_OTHER_DONE message
 * opens the chosen activity's shortcut creator. onActivityResult stores its result through
 * FavouriteStore, and SHORTCUT_CREATE_DONE records the slot and reopens the custom panel.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.adapter.AppListAdapter;
import com.calbevex.easytouch.bean.AppInfo;
import com.calbevex.easytouch.bean.ItemTag;
import com.calbevex.easytouch.core.FavouriteStore;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.BitmapUtil;
import com.calbevex.easytouch.util.IconCache;
import com.calbevex.easytouch.util.InstalledApps;
import com.calbevex.easytouch.util.OrientationUtil;
import com.calbevex.easytouch.util.PinyinText;
import com.calbevex.easytouch.ui.SideCharIndex;
import com.calbevex.simpletools.common.prefs.PrefsUtil;
import com.calbevex.simpletools.common.utils.ForegroundTracker;
import com.calbevex.simpletools.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity to create shortcuts for launching applications and shortcuts.
 */
public class ShortCutSelectActivity extends Activity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /*
     * Applications grouped by their section letter
     */

    public HashMap<String, ArrayList<AppInfo>> appsByInitial = new HashMap<String, ArrayList<AppInfo>>();
    private static final String TAG = ShortCutSelectActivity.class
            .getSimpleName();
    /**
     * Message codes for mUiHandler. Message -1 is also handled, and means the list has finished
     * loading.
     */
    private static final int FINISH_ALL = 1002;
    private static final int SHORTCUT_CREATE_DONE = 1014;
    /**
     * Also used as a request value meaning the shortcut-activity list. onCreate, onBackPressed and
     * onClick compare request against it.
     */
    private static final int SHORTCUT_CREATE_OTHER_DONE = 1115;
    private static final int SHORTCUT_CANCEL = 2014;
    /**
     * Taken from the "request" extra, or -1 when absent. It chooses the list source and the panel
     * that cancel or back reopens.
     */
    private int request = 0;
    /**
     * Panel item from the "main_panel_bean" extra. savePanelState writes its slot once a shortcut
     * is created.
     */
    private ItemTag mainPanelBean;
    private int panel = 1;
    /**
     * Passed to the adapter and used as the FavouriteStore key for the saved shortcut.
     */
    private String index;

    private final int defaultRequest = -1;
    /** The cancel button */
    private Button cancelButton;
    private ListView listView;
    private Context context;

    private RelativeLayout progressLayout;
    private SideCharIndex sideIndex;
    private AppListAdapter adapter;
    /**
     * Position 0 "*" holds starred entries, and position 1 "#" holds anything that does not start
     * with a letter. These positions line up with sectionHasItem.
     */
    private String[] sectionLetters = new String[] { "*", "#", "A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * One flag per entry of sectionLetters, set during grouping. Only flagged letters stay in
     * sectionTitles afterwards.
     */
    private boolean[] sectionHasItem = new boolean[sectionLetters.length];
    /**
     * First filled with every letter so contains and indexOf work during grouping, then cut down
     * to the letters that have entries.
     */
    private ArrayList<String> sectionTitles = new ArrayList<String>();
    private ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    private ArrayList<AppInfo> starredApps;

    /**
     * Sets item type 101 on the given item and stores it under "main_panel_<panel>_<slotId>", then
     * broadcasts ACTION_MAIN_PANEL_CHANGED. For example, panel 1 and slot 3 store 101 under
     * "main_panel_1_3".
     */
    private synchronized void savePanelState(Context context,
            final ItemTag itembean, int panel) {

        itembean.itemType = 101;

        PrefsUtil.putInt("main_panel_" + panel + "_"
                + itembean.slotId, itembean.itemType);

        Intent intent = new Intent();
        intent.setAction(EasyTouchService.ACTION_MAIN_PANEL_CHANGED);
        context.sendBroadcast(intent);

    }

    /**
     * Built without a Looper, so it binds to the thread that constructs the activity. The loading
     * thread and the adapter therefore reach the UI through it.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
            case FINISH_ALL:
                Intent intent = new Intent(
                        "com.calbevex.easytouch.action.finish");
                context.sendBroadcast(intent);
                finish();
                break;
            // Sent from onActivityResult after the shortcut result has been handled. It saves the
            // slot first, then asks the service to show the custom panel.
            case SHORTCUT_CREATE_DONE:

                savePanelState(context, mainPanelBean, panel);
                Intent what = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                what.putExtra("panel_id", R.id.lay_main_custom);
                context.sendBroadcast(what);

                finish();

                break;
            case SHORTCUT_CANCEL:

                Intent cacel = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                cacel.putExtra("panel_id", R.id.lay_main_custom);
                context.sendBroadcast(cacel);

                finish();

                break;
            // Sent once by the loading thread. Only from here are the collected groups and section
            // titles read on the UI thread.
            case -1:

                progressLayout.setVisibility(View.GONE);

                // -1 show applications list
                new StringBuilder("launchsource is ").append(request);
                adapter = new AppListAdapter(appsByInitial, sectionTitles,
                        context, request, index);
                adapter.setHandler(mUiHandler);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(ShortCutSelectActivity.this);

                if (sectionTitles != null) {
                    sideIndex.attach(listView, sectionTitles);
                }

                break;
            case SHORTCUT_CREATE_OTHER_DONE:

                // The message object must be the AppInfo of an activity from
                // queryShortcutActivities.
                AppInfo appInfo = (AppInfo) message.obj;
                PackageManager pm = context.getPackageManager();

                try {

                    // Builds an explicit intent to the chosen activity's package and class with
                    // action CREATE_SHORTCUT. The result returns to onActivityResult under request
                    // code 10999.
                    Intent shortcutIntent = new Intent();
                    shortcutIntent
                            .setAction("android.intent.action.CREATE_SHORTCUT");
                    shortcutIntent.putExtra(
                            "android.intent.extra.shortcut.NAME",
                            appInfo.resolveInfo.activityInfo.name);
                    shortcutIntent
                            .setClassName(
                                    appInfo.resolveInfo.activityInfo.packageName,
                                    appInfo.resolveInfo.activityInfo.name);

                    shortcutIntent
                            .putExtra(
                                    Intent.EXTRA_INTENT,
                                    new Intent(
                                            "android.intent.action.CREATE_SHORTCUT"));
                    shortcutIntent
                            .putExtra(
                                    Intent.EXTRA_SHORTCUT_ICON,
                                    BitmapUtil
                                            .drawableToBitmap(appInfo.resolveInfo
                                                    .loadIcon(pm)));

                    // "type_shortcut" is set to true before the shortcut creator is started.
                    PrefsUtil.putBoolean(
                            "type_shortcut", true);
                    shortcutIntent.setFlags(0x40000000);

                    startActivityForResult(shortcutIntent, 10999);
                } catch (Exception e) {

                    LogUtil.e(TAG, e);
                    e.getMessage();

                }

                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.all_apps_view);

        AnalyticsUtil.trackPage("shortcutselect");

        this.context = this;
        request = getIntent().getIntExtra("request", -1);
        mainPanelBean = (ItemTag) getIntent()
                .getSerializableExtra("main_panel_bean");
        panel = getIntent().getIntExtra("panel", 1);
        index = getIntent().getStringExtra("index");

        this.listView = (ListView) findViewById(R.id.lv_all_apps);
        sideIndex = (SideCharIndex) findViewById(R.id.all_apps_sidebar);

        cancelButton = (Button) findViewById(R.id.shortcut_cancel);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.add_app_title).setVisibility(View.GONE);
        findViewById(R.id.choose_app_title).setVisibility(View.GONE);
        findViewById(R.id.rl_shortcut_title).setVisibility(View.VISIBLE);

        this.progressLayout = (RelativeLayout) findViewById(R.id.ll_app_load_progress);

        // Loading runs off the UI thread. It fills allApps, appsByInitial, sectionTitles and
        // sectionHasItem, which the UI reads only after message -1 arrives.
        new Thread(new Runnable() {
            @Override
            public final void run() {

                // The icon cache gets one eighth of the maximum heap. For example, a 256 MB limit
                // gives 32 MB.
                IconCache
                        .setCacheSize((int) Runtime.getRuntime().maxMemory() / 8);

                PackageManager pm = context.getPackageManager();
                if (allApps == null)
                    allApps = new ArrayList<AppInfo>();
                // The shortcut flow lists activities that answer CREATE_SHORTCUT. Otherwise the
                // list is copied from the launcher's installed apps.
                if (request == SHORTCUT_CREATE_OTHER_DONE) {

                    allApps = queryShortcutActivities(context);

                } else {
                    allApps.addAll(InstalledApps.get(context));
                }

                for (String section : sectionLetters) {
                    sectionTitles.add(section);
                }

                int initialIndex = 0;
                for (AppInfo app : allApps) {

                    String key = PinyinText.convert(context,
                            OrientationUtil.normalize(app.pinyin));
                    if (PinyinText.needsConversion(key)) {
                        PinyinText.convert(context,
                                PinyinText.toPinyin(key));
                    }

                    String firstChar;
                    if (app.pinyin != null
                            && app.pinyin.replace("\u00A0", "").length() > 0) {
                        firstChar = String.valueOf(app.pinyin.replace("\u00A0", "")
                                .charAt(0)).toUpperCase();
                    } else {
                        firstChar = "";
                    }

                    // A first character found among the section letters marks its own flag.
                    // Anything else, such as "3" from "3dmark" or the empty string, goes under "#"
                    // at position 1.
                    if (sectionTitles.contains(firstChar)) {
                        initialIndex = sectionTitles.indexOf(firstChar);
                        sectionHasItem[initialIndex] = true;
                    } else {
                        initialIndex = 1; // #
                        sectionHasItem[initialIndex] = true;
                        firstChar = sectionLetters[initialIndex];
                    }

                    // Each group keeps the order of allApps. A group's list is created the first
                    // time its letter is seen.
                    ArrayList<AppInfo> apps = appsByInitial.get(firstChar);
                    if (apps == null) {
                        apps = new ArrayList<AppInfo>();
                        apps.add(app);
                        appsByInitial.put(firstChar, apps);
                    } else {
                        apps.add(app);
                    }

                    // Icons are loaded here on the background thread and cached by package name,
                    // so the adapter does not load them during scrolling.
                    Drawable icon = app.resolveInfo.activityInfo
                            .loadIcon(pm);
                    IconCache
                            .put(app.resolveInfo.activityInfo.packageName,
                                    icon);
                }

                // add starred
                if (starredApps != null && starredApps.size() > 0) {
                    appsByInitial.put("*", starredApps);
                    sectionHasItem[0] = true;
                }

                // Rebuilds the titles in sectionLetters order, keeping only flagged letters. For
                // example, entries only under "B" and "#" give ["#", "B"].
                sectionTitles.clear();
                for (int i = 0; i < sectionHasItem.length; i++) {
                    if (sectionHasItem[i]) {
                        sectionTitles.add(sectionLetters[i]);
                    }
                }

                mUiHandler.sendEmptyMessage(-1);
            }
        }) {
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 10999 result carrying data is the shortcut creator's output: a shortcut intent, a
        // name, and either an icon resource or a bitmap.
        if (requestCode == 10999 && data != null) {

            try {
                Intent shortcutIntent = data
                        .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                String title = data
                        .getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

                // toUri(0) turns the shortcut intent into a string so FavouriteStore can store it.
                String mUri = shortcutIntent.toUri(0);
                Bitmap iconPhoto = (Bitmap) data
                        .getParcelableExtra("android.intent.extra.shortcut.ICON");
                Intent.ShortcutIconResource iconResource = data
                        .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                PackageManager pm = context.getPackageManager();

                // An icon resource takes precedence over a bitmap. It is looked up by name as a
                // drawable in its own package and decoded. With neither kind of icon nothing is
                // saved, but SHORTCUT_CREATE_DONE is still sent.
                if (iconResource != null) {

                    Resources containerResources = pm
                            .getResourcesForApplication(iconResource.packageName);
                    int id = containerResources.getIdentifier(
                            iconResource.resourceName, "drawable",
                            iconResource.packageName);
                    iconPhoto = BitmapFactory.decodeResource(
                            containerResources, id);

                    FavouriteStore.init();

                    FavouriteStore.saveShortcut(context, index, mUri, title,
                            iconPhoto);
                } else {
                    if (iconPhoto != null) {

                        FavouriteStore.init();
                        FavouriteStore.saveShortcut(context, index, mUri,
                                title, iconPhoto);
                    }
                }

                mUiHandler.sendEmptyMessage(SHORTCUT_CREATE_DONE);

            } catch (Exception e) {
                LogUtil.e(TAG, e);
                e.printStackTrace();
                e.getMessage();
            }

        } else if (requestCode == 10999 && data == null) {

            // A 10999 result without data counts as a cancel, and the custom panel is shown again.
            mUiHandler.sendEmptyMessage(SHORTCUT_CANCEL);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ForegroundTracker.activityStarted();

        Intent intentresume = new Intent();
        intentresume.setAction(EasyTouchService.ACTION_QUICK_HIDE);
        intentresume.putExtra("quickhide", true);
        context.sendBroadcast(intentresume);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundTracker.activityStopped();
        Intent intentpause = new Intent();
        intentpause.setAction(EasyTouchService.ACTION_FORCE_SHOW);
        intentpause.putExtra("force_show", 2);
        context.sendBroadcast(intentpause);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Passes the visible item positions to the side index, end exclusive. For example, a first
     * item of 10 with 8 visible gives 10 to 18.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        sideIndex.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * In the shortcut flow, back reopens the custom panel before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (request == SHORTCUT_CREATE_OTHER_DONE) {
            Intent intentresume = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
            intentresume.putExtra("panel_id", R.id.lay_main_custom);
            context.sendBroadcast(intentresume);
        }

        super.onBackPressed();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long row) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.BTN_bottom_back:
        case R.id.bottom_bar:
            finish();
            break;
        // Request 1010 reopens the favourites panel, the shortcut flow reopens the custom panel,
        // and any other request only finishes.
        case R.id.shortcut_cancel:
            if (request == 1010) {
                finish();
                Intent intentreset = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                intentreset.putExtra("panel_id", R.id.lay_favor);
                context.sendBroadcast(intentreset);
            } else if (request == SHORTCUT_CREATE_OTHER_DONE) {
                finish();
                Intent intentreset = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                intentreset.putExtra("panel_id", R.id.lay_main_custom);
                context.sendBroadcast(intentreset);
            } else {
                finish();
            }
            break;

        default:
            break;

        }
    }

    /**
     * Lists every activity that answers CREATE_SHORTCUT. It fills in each entry's trimmed label,
     * plus lower-cased pinyin and pinyin initials of the normalized label, so onCreate can group
     * them like installed apps.
     */
    private static ArrayList<AppInfo> queryShortcutActivities(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        Intent shortcutsIntent = new Intent("android.intent.action.CREATE_SHORTCUT", null);
        final PackageManager manager = context.getPackageManager();
        // Add icons for application shortcuts
        List<ResolveInfo> appShortcutActivities = manager.queryIntentActivities(shortcutsIntent, 0);
        int appShortcutCount = appShortcutActivities.size();
        for (int i = 0; i < appShortcutCount; i++) {
            ResolveInfo info = appShortcutActivities.get(i);
            final AppInfo application = new AppInfo();
            application.resolveInfo = info;

            String title = info.loadLabel(manager).toString().trim();

            application.label = title;
            application.pinyin = PinyinText
                    .toPinyin(
                            OrientationUtil.normalize(title)).toLowerCase();

            application.pinyinInitials = PinyinText
                    .toPinyinInitials(
                            OrientationUtil.normalize(title)).toLowerCase();

            apps.add(application);

        }

        return apps;
    }

}
