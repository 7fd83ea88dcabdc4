/*
 * Shows every launchable app, grouped under the first letter of its pinyin name with a side index,
 * and lets the user pick apps whose package names NotificationConfig stores. onCreate reads the
 * "request" extra into launchSource and starts AppLoadThread. loadApps fills allApps, recentApps,
 * appsByLetter and availableLetters, then sends -1 to updateHandler. Typing in the search box
 * switches to a capped list of matches, and back or cancel returns to the full list first. The
 * select-all toggle replaces selectedPackages, and the confirm button saves it through
 * NotificationConfig only when allSelectedChanged is set; each onResume broadcasts a quick-hide to
 * EasyTouchService and each onStop a force-show.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbevex.easytouch.adapter.AppListAdapter;
import com.calbevex.easytouch.adapter.SearchResultAdapter;
import com.calbevex.easytouch.bean.AppInfo;
import com.calbevex.easytouch.messagenotification.config.NotificationConfig;
import com.calbevex.easytouch.messagenotification.helper.NotificationHelper;
import com.calbevex.easytouch.ui.FullShowListView;
import com.calbevex.easytouch.ui.SideCharIndex;
import com.calbevex.easytouch.util.AppFilter;
import com.calbevex.easytouch.util.InstalledApps;
import com.calbevex.easytouch.util.NameUtils;
import com.calbevex.easytouch.util.PinyinUtils;
import com.calbevex.simpletools.common.BaseServiceActivity;
import com.calbevex.simpletools.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLauncherSelectActivity extends BaseServiceActivity implements TextWatcher, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Maps a letter from letters, or "*" for recent apps, to its apps; labels whose first pinyin
     * character is not among letters land under "#".
     */
    public HashMap<String, ArrayList<AppInfo>> appsByLetter = new HashMap<String, ArrayList<AppInfo>>();
    /**
     * Order matters: index 0 ("*") marks recent apps, index 1 ("#") the fallback group, and the
     * alphabet follows; letterHasApps is indexed in parallel with this array.
     */
    String[] letters = new String[]{"*", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    boolean[] letterHasApps = new boolean[letters.length];
    /**
     * During loadApps it first holds every letter for lookup, then is rebuilt to hold only the
     * letters that have apps, in the order of letters.
     */
    ArrayList<String> availableLetters = new ArrayList<String>();
    ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    private LinearLayout bottomBar;
    /**
     * Stays null for launch source 1013, which has no recent section.
     */
    ArrayList<AppInfo> recentApps;
    SideCharIndex sideIndex;
    ListView appList;
    AppListAdapter selectAdapter;
    CheckBox selectAllCheck;
    private TextView confirmButton;
    private final int unsetRequest = -1;
    int launchSource = 0;              // Activity 的启动来源，这个值是通过 getIntent 获取请求码传递而来
    int pageIndex = 0;                 // 选用的图标的排列页面索引
    ArrayList<String> selectedPackages = new ArrayList<String>();      // 指定的包名集合
    /**
     * 0 means all selected, 1 none and 2 some, as set by loadApps and by the select-all click.
     */
    int selectState;                   // 记录全选框选择状态变量
    private EditText searchInput;      // 搜索输入框
    private SearchResultAdapter searchAdapter;
    private FullShowListView searchResultList;
    private LinearLayout appListLayout;
    private ScrollView searchResultLayout;
    private RelativeLayout notFoundLayout;
    private Button cancelButton;
    private Context context;
    /**
     * Set by the select-all click or setSelectionChanged; the confirm button saves only when it is
     * true.
     */
    boolean allSelectedChanged = false;
    private ImageView clearSearchIcon;

    /**
     * Receives -1 when loadApps finishes, and is handed to each SearchResultAdapter.
     */
    Handler updateHandler = new AppLauncherHandler(this);

    /**
     * Builds at most 8 recent apps as AppInfo entries with label and lowercase pinyin. From API 21
     * it walks the running processes, treating each process name as a package and keeping those
     * with a launch intent; on older versions it walks recent tasks instead. In both paths this
     * app's own package is left out, and an entry whose activity cannot be found adds nothing.
     */
    final ArrayList<AppInfo> loadRecentApps(int requestCode) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

        // 获取正在运行的程序
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        HashMap<String, ActivityManager.RunningAppProcessInfo> processMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
            processMap.put(app.processName, app);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // 最终的应用集合
            ArrayList<Intent> intents = new ArrayList<Intent>();
            for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
                String processName = app.processName;

                // For source 1013 the contacts and dialer processes are dropped when
                // com.android.mms is installed; appending "," makes only whole names match, so
                // "com.android.contact," is not found while "com.android.contacts," is.
                if (requestCode == 1013) {
                    String filter = "com.android.contacts,com.android.dialer,com.lewa.PIM,";
                    if (filter.contains(processName + ",") && NotificationHelper.isAppInstalled(getApplicationContext(),
                            "com.android.mms")) {
                        continue;
                    }
                }

                // Exclude this application from this list
                if (processName.equals(getApplicationContext().getPackageName())) {
                    continue;
                }

                // Check if the app has a launch intent
                Intent i = getPackageManager().getLaunchIntentForPackage(processName);
                if (i == null) {
                    continue;
                }

                // Collection stops at the ninth candidate, so at most 8 intents are resolved.
                if (intents.size() < 8) {
                    intents.add(i);
                } else {
                    break;
                }
            }

            if (intents.size() > 0) {
                for (Intent i : intents) {
                    if (i == null) {
                        continue;
                    }

                    ComponentName cn = i.getComponent();
                    if (cn == null) {
                        continue;
                    }

                    AppInfo appInfo = new AppInfo();
                    try {
                        // A component that no longer resolves throws here and is skipped with no
                        // entry.
                        ActivityInfo activityInfo = getPackageManager().getActivityInfo(cn, 0);

                        // The hand-built ResolveInfo carries only activityInfo and icon, unlike
                        // the entries returned by a launcher query.
                        ResolveInfo ri = new ResolveInfo();
                        ri.activityInfo = activityInfo;
                        ri.icon = activityInfo.icon;
                        appInfo.resolveInfo = ri;
                        appInfo.label = activityInfo.loadLabel(getPackageManager()).toString();
                        appInfo.selected = false;

                        appInfo.fullPinyin = NameUtils.getFullPinyin(PinyinUtils.toPinyin(appInfo.label)).toLowerCase();
                        appInfo.initials = NameUtils.getInitials(PinyinUtils.toPinyin(appInfo.label)).toLowerCase();
                    } catch (PackageManager.NameNotFoundException nnfe) {
                        nnfe.printStackTrace();
                        continue;
                    }

                    apps.add(appInfo);
                }
            }
        } else {
            // 使用 ActivityManager.getRecentTasks 获取最近启动过的活动
            List<ActivityManager.RecentTaskInfo> taskInfos = am.getRecentTasks(12, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            ArrayList<ActivityManager.RecentTaskInfo> list = new ArrayList<ActivityManager.RecentTaskInfo>();
            // Only the first 12 tasks are requested, with RECENT_IGNORE_UNAVAILABLE leaving out
            // tasks not currently available. Null intents, intents AppFilter rejects, this app's
            // own tasks and components AppFilter.isValidComponent refuses are all skipped before
            // the cap of 8 applies.
            for (ActivityManager.RecentTaskInfo task : taskInfos) {
                Intent intent = task.baseIntent;
                if (intent == null || AppFilter.isFiltered(AppLauncherSelectActivity.this, intent)) {
                    continue;
                }

                ComponentName componentName = intent.getComponent();
                if (componentName == null || componentName.getPackageName().equals(getApplicationContext().getPackageName())
                        || !AppFilter.isValidComponent(AppLauncherSelectActivity.this, componentName)) {
                    continue;
                }

                if (list.size() < 8) {
                    list.add(task);
                } else {
                    break;
                }
            }

            if (list.size() > 0) {
                final PackageManager manager = getApplicationContext().getPackageManager();

                for (ActivityManager.RecentTaskInfo task : list) {
                    if (task == null) {
                        continue;
                    }

                    ActivityInfo info = null;
                    try {
                        info = manager.getActivityInfo(task.baseIntent.getComponent(), 0);
                    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A NameNotFoundException leaves info null, so that task adds nothing.
                    if (info != null) {
                        AppInfo appInfo = new AppInfo();
                        ResolveInfo ri = new ResolveInfo();
                        ri.activityInfo = info;
                        ri.icon = info.icon;
                        appInfo.resolveInfo = ri;
                        appInfo.label = info.loadLabel(manager).toString();
                        appInfo.selected = false;

                        appInfo.fullPinyin = NameUtils.getFullPinyin(PinyinUtils.toPinyin(appInfo.label)).toLowerCase();
                        appInfo.initials = NameUtils.getInitials(PinyinUtils.toPinyin(appInfo.label)).toLowerCase();
                        apps.add(appInfo);
                    }
                }
            }
        }

        return apps;
    }

    /**
     * 显示完整的应用列表
     */
    private void showAllAppsList() {
        searchResultLayout.setVisibility(View.GONE);
        appListLayout.setVisibility(View.VISIBLE);
        notFoundLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the package of every app in allApps, which is what "select all" stores. An empty
     * allApps is first filled from InstalledApps.
     */
    final ArrayList<String> getSelectedPackages() {
        ArrayList<String> result = new ArrayList<String>();
        result.clear();

        if (allApps == null) {
            allApps = new ArrayList<AppInfo>();
        }

        if (allApps != null && allApps.size() == 0) {
            allApps.addAll(InstalledApps.get(this));
        }

        for (AppInfo app : allApps) {
            result.add(app.resolveInfo.activityInfo.packageName);
        }

        String s = "list is " + result.toString();
        return result;
    }

    /**
     * Sets allSelectedChanged so the confirm button will save; the return value is always true.
     */
    static boolean setSelectionChanged(AppLauncherSelectActivity activity) {
        activity.allSelectedChanged = true;
        return true;
    }

    /**
     * Loads in this order: saved selection, app list, select state, recent apps, letter groups,
     * then the letters that have apps, finishing with message -1 to updateHandler. It writes the
     * activity's fields directly.
     */
    static void loadApps(AppLauncherSelectActivity activity) {
        new NotificationConfig(activity);
        activity.selectedPackages = NotificationConfig.load(activity);

        // Codes 1013 and 1010 list launcher activities directly; any other source, including the
        // unset -1, uses InstalledApps.
        if (activity.launchSource != 1013 && activity.launchSource != 1010) {
            // InstalledApps entries are appended to allApps, while the other branch replaces
            // allApps with a new list.
            activity.allApps.addAll(InstalledApps.get(activity));
        } else {
            int requestCode = activity.launchSource;
            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager manager = activity.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            int size = infos.size();
            // A package with several launcher activities keeps only the first one the query
            // returns; the duplicate check scans the list built so far.
            for (int i = 0; i < size; i++) {
                ResolveInfo info = infos.get(i);
                String packageName = info.activityInfo.packageName;
                // Same whole-name filter as loadRecentApps: contacts and dialer packages are
                // dropped for source 1013 when com.android.mms is installed.
                if (requestCode == 1013
                        && "com.android.contacts,com.android.dialer,com.lewa.PIM,".contains(packageName + ",")
                        && NotificationHelper.isAppInstalled(activity.getApplicationContext(), "com.android.mms")) {
                    continue;
                }

                // Add each package only once
                boolean exists = false;
                for (AppInfo app : apps) {
                    if (app.resolveInfo.activityInfo.packageName.equals(packageName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.resolveInfo = info;
                    // Only this path trims the label before the pinyin is derived from it.
                    String label = info.loadLabel(manager).toString().trim();
                    appInfo.label = label;
                    appInfo.fullPinyin = NameUtils.getFullPinyin(PinyinUtils.toPinyin(label)).toLowerCase();
                    appInfo.initials = NameUtils.getInitials(PinyinUtils.toPinyin(label)).toLowerCase();
                    apps.add(appInfo);
                }
            }
            activity.allApps = apps;
        }

        if (activity.selectedPackages != null) {
            // The state comes from counts alone: 30 saved of 30 apps gives 0, none saved gives 1,
            // and 12 saved gives 2. With no apps and nothing saved the first test wins and gives
            // 0, and a null selection leaves selectState as it was.
            if (activity.selectedPackages.size() == activity.allApps.size()) {
                activity.selectState = 0;
            } else if (activity.selectedPackages.size() == 0) {
                activity.selectState = 1;
            } else {
                activity.selectState = 2;
            }
        }

        if (activity.launchSource == 1013) {
            activity.recentApps = null;
        } else {
            ArrayList<AppInfo> current = activity.allApps;
            activity.recentApps = activity.loadRecentApps(activity.launchSource);
        }

        // Adds all 28 letters so the loop below can look each app's first letter up.
        for (String letter : activity.letters) {
            activity.availableLetters.add(letter);
        }

        // Group apps by the first letter of their pinyin
        for (AppInfo app : activity.allApps) {
            String name = NameUtils.convert(activity, PinyinUtils.toPinyin(app.fullPinyin));
            if (NameUtils.shouldConvert(name)) {
                NameUtils.convert(activity, NameUtils.getFullPinyin(name));
            }

            String letter;
            // Non-breaking spaces are removed before the first character is taken and upper-cased,
            // so "weixin" files under "W"; an empty or all-space name gives "", which is not in
            // the list.
            if (app.fullPinyin != null && app.fullPinyin.replace("\u00a0", "").length() > 0) {
                letter = String.valueOf(app.fullPinyin.replace("\u00a0", "").charAt(0)).toUpperCase();
            } else {
                letter = "";
            }

            if (activity.availableLetters.contains(letter)) {
                int index = activity.availableLetters.indexOf(letter);
                activity.letterHasApps[index] = true;
            } else {
                // Any other first character, such as a digit or "", sets the "#" flag at index 1
                // and files the app under "#".
                activity.letterHasApps[1] = true;
                letter = "#";
            }

            // The first app of a letter creates its list; later apps are added to it.
            ArrayList<AppInfo> group = activity.appsByLetter.get(letter);
            if (group == null) {
                ArrayList<AppInfo> newGroup = new ArrayList<AppInfo>();
                newGroup.add(app);
                activity.appsByLetter.put(letter, newGroup);
                continue;
            }
            group.add(app);
        }

        if (activity.recentApps != null && activity.recentApps.size() > 0) {
            // Recent apps go under "*", replacing any group already filed there, and set flag 0.
            activity.appsByLetter.put("*", activity.recentApps);
            activity.letterHasApps[0] = true;
        }

        activity.availableLetters.clear();
        // Rebuilding in array order means apps under A and C, plus a "#" entry and recent apps,
        // give the list "*", "#", "A", "C".
        for (int i = 0; i < activity.letterHasApps.length; i++) {
            if (activity.letterHasApps[i]) {
                activity.availableLetters.add(activity.letters[i]);
            }
        }

        activity.updateHandler.sendEmptyMessage(-1);
    }

    /**
     * Filters apps by the typed text and shows one of three layouts: the match list, the not-found
     * view, or, for an empty keyword, the full list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String data = s.toString();

        long startTime = System.currentTimeMillis();
        String keyword = NameUtils.normalize(data.toString()).trim().toLowerCase();
        ArrayList<AppInfo> resultApps = new ArrayList<AppInfo>();
        resultApps.clear();

        // A keyword that is empty after normalizing restores the full list and skips the search.
        if (StringUtils.isEmpty(keyword)) {
            showAllAppsList();
            return;
        }

        // Only raw input made entirely of characters in U+4E00..U+9FA5 counts as Chinese; mixed
        // input of Chinese and Latin letters takes the pinyin path.
        boolean isChinese = String.valueOf(data).matches("[\\u4E00-\\u9FA5]+");

        int queryCount = 0;
        // The search runs over InstalledApps, not allApps, and stops once 20 apps have matched.
        for (AppInfo app : InstalledApps.get(this)) {
            if (queryCount >= 20) {
                break;
            }

            String label = app.label.toString();
            if (isChinese) {
                // Chinese input is matched against the label; other input is matched against the
                // lowercase initials or full pinyin, so "wx" matches an app whose initials are
                // "wx".
                if (label.contains(keyword)) {
                    queryCount++;
                    resultApps.add(app);
                }
            } else {
                if (app.initials.contains(keyword) || app.fullPinyin.contains(keyword)) {
                    resultApps.add(app);
                    queryCount++;
                }
            }
        }

        if (resultApps.size() > 0) {
            // A new adapter is built on every change of text, carrying updateHandler, launchSource
            // and pageIndex.
            searchAdapter = new SearchResultAdapter(this, resultApps, updateHandler, launchSource, pageIndex);
            searchResultList.setAdapter(searchAdapter);
            searchResultLayout.setVisibility(View.VISIBLE);
            appListLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            notFoundLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            appListLayout.setVisibility(View.GONE);
        }

        String s1 = "----" + (System.currentTimeMillis() - startTime);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Every finish, including those from onClick, uses the fade animations.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * While search results or the not-found view show, back clears the search and returns to the
     * full list instead of leaving; otherwise source 1010 first broadcasts a request for the
     * lay_favor panel.
     */
    @Override
    public void onBackPressed() {
        if (searchResultList.isShown() || notFoundLayout.isShown()) {
            searchInput.setText("");
            showAllAppsList();
        } else {
            if (launchSource == 1010) {
                Intent intent = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                intent.putExtra("panel_id", R.id.lay_favor);
                sendBroadcast(intent);
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bottom bar and its back button are given this listener only for source 1013.
            case R.id.bottom_bar:
            case R.id.BTN_bottom_back:
                finish();
                break;
            case R.id.search_cancel:
                // Cancel leaves the screen only while the full list shows; otherwise it ends the
                // search.
                if (appList.isShown()) {
                    if (launchSource == 1010) {
                        finish();
                        Intent intent = new Intent(EasyTouchService.ACTION_SHOW_PANEL);
                        intent.putExtra("panel_id", R.id.lay_favor);
                        sendBroadcast(intent);
                    } else {
                        finish();
                    }
                } else {
                    // DismissSearchBox
                    showAllAppsList();
                    searchInput.setText("");
                }
                break;
            case R.id.iv_all_apps_search_del_icon:
                searchInput.setText("");
                break;
            case R.id.all_select_title:
                allSelectedChanged = true;

                // Unchecked becomes checked with state 0 and every package from
                // getSelectedPackages; checked becomes unchecked with state 1 and an empty
                // selection. The state reaches AppListAdapter through a static setter before the
                // list is redrawn.
                if (!selectAllCheck.isChecked()) {
                    selectAllCheck.setBackgroundResource(R.drawable.all_select_add_background);
                    selectAllCheck.setChecked(true);
                    selectState = 0;
                    selectedPackages.clear();
                    selectedPackages = getSelectedPackages();
                    AppListAdapter.setSelectState(selectState);
                    selectAdapter.notifyDataSetChanged();
                } else {
                    selectAllCheck.setChecked(false);
                    selectAllCheck.setBackgroundResource(R.drawable.all_select_background);
                    selectState = 1;
                    selectedPackages.clear();
                    AppListAdapter.setSelectState(selectState);
                    selectAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.all_app_select_ok:
                // With no change since loading nothing is written, and the screen closes either
                // way; NotificationHelper.apply runs only after a save.
                if (allSelectedChanged) {
                    new NotificationConfig(this);
                    NotificationConfig.save(this, selectedPackages);
                    NotificationHelper.apply(this);
                }

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_apps_view);
        context = this;

        // A missing "request" extra leaves launchSource at -1, which loadApps treats like any
        // source other than 1013 and 1010.
        launchSource = getIntent().getIntExtra("request", unsetRequest);
        appList = (ListView) findViewById(R.id.lv_all_apps);
        sideIndex = (SideCharIndex) findViewById(R.id.all_apps_sidebar);

        searchResultList = (FullShowListView) findViewById(R.id.lv_all_apps_search_result);
        appListLayout = (LinearLayout) findViewById(R.id.ll_app_list);
        searchResultLayout = (ScrollView) findViewById(R.id.ll_all_apps_search_result);

        searchInput = (EditText) findViewById(R.id.ed_all_apps_search_words);
        clearSearchIcon = (ImageView) findViewById(R.id.iv_all_apps_search_del_icon);
        notFoundLayout = (RelativeLayout) findViewById(R.id.ll_app_not_found);
        cancelButton = (Button) findViewById(R.id.search_cancel);
        cancelButton.setOnClickListener(this);

        // Source 1013 shows the add title and the bottom bar with its back button; every other
        // source shows the choose title.
        if (launchSource == 1013) {
            findViewById(R.id.add_app_title).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_app_title).setVisibility(View.GONE);
            bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setOnClickListener(this);
            findViewById(R.id.BTN_bottom_back).setOnClickListener(this);
        } else {
            findViewById(R.id.add_app_title).setVisibility(View.GONE);
            findViewById(R.id.choose_app_title).setVisibility(View.VISIBLE);
        }

        selectAllCheck = (CheckBox) findViewById(R.id.btn_all_app_select);
        confirmButton = (TextView) findViewById(R.id.all_app_select_ok);
        confirmButton.setOnClickListener(this);
        selectAllCheck.setOnCheckedChangeListener(new AllSelectCheckedListener(this));
        findViewById(R.id.all_select_title).setOnClickListener(this);

        searchInput.addTextChangedListener(this);
        searchResultList.setOnItemClickListener(this);
        clearSearchIcon.setOnClickListener(this);

        String s = "launchersource is " + launchSource;
        pageIndex = getIntent().getIntExtra("index", 0);
        // Loading is handed to AppLoadThread with an AppLoadTask for this activity as the last
        // step, after every view and listener is set.
        new AppLoadThread(AppLauncherSelectActivity.this, new AppLoadTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long resolveinfo) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume sends this quick-hide broadcast, paired with the force-show broadcast sent
        // from onStop.
        Intent intent = new Intent();
        intent.setAction(EasyTouchService.ACTION_QUICK_HIDE);  // 用于通知 EasyTouchService 隐藏悬浮窗
        intent.putExtra("quickhide", true);
        sendBroadcast(intent);

        ArrayList<AppInfo> apps = allApps;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The range runs from the first visible row to one past the last, e.g. first 10 with 7
        // rows visible gives 10 to 17.
        sideIndex.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Intent intent = new Intent();
        intent.setAction(EasyTouchService.ACTION_FORCE_SHOW);  // 用于唤醒和显示隐藏了的悬浮窗
        // Paired with the quick-hide broadcast sent in onResume; the force_show extra carries 2.
        intent.putExtra("force_show", 2);
        sendBroadcast(intent);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
