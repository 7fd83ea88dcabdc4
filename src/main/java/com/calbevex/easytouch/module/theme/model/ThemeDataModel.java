/*
 * Process-wide holder for theme-shop state, shared by every screen that registers a Context. The
 * first init() builds the use cases, the image loader and the per-tab maps keyed by tab id, then
 * starts loading each tab. The last release() tears all of it down and drops the singleton, so a
 * later getInstance() starts fresh. Per-tab pages arrive through ThemeListSubscriber, which merges
 * them by theme id, advances the tab's weight cursor and signals the tab's latch. init, release
 * and getThemesByTab call TaskRunner.checkThread(0), and the use cases deliver results on
 * scheduler 0.
 */
package com.calbevex.easytouch.module.theme.model;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.squareup.picasso.Picasso;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.entity.TabInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.prefs.ThemePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThemeDataModel
{
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully built object.
   * release() nulls it under the same class lock.
   */
  private static volatile ThemeDataModel instance;
  /**
   * The set of registered contexts acts as a reference count. Setup runs when the set goes from
   * empty to one member, and teardown runs when it becomes empty again.
   */
  private Set<Context> contexts;
  Context appContext;
  public List<TabInfo> tabs;
  public ThemeInfo currentTheme;
  /**
   * Per-tab flag that markTabLoaded sets to true when a load of that tab completes or fails.
   */
  public SparseArray<AtomicBoolean> loadingFlags;
  /**
   * Per-tab load result: 0 while loading or after success. After a failure it is 2 when a network
   * is available and 1 when none is.
   */
  public SparseIntArray loadStatus;
  public AtomicBoolean released;
  public Picasso imageLoader;
  public ThemeModel themeStore;
  MainLoaders.StringLoader tabLoader;
  private SearchThemeModel searchModel;
  /**
   * Per-tab weight of the last theme received, starting at -1. It is passed into the next
   * ThemeListRequest for that tab.
   */
  private SparseIntArray weights;
  /**
   * Per-tab map from theme id to ThemeInfo; keying by id drops duplicates across pages.
   */
  private SparseArray<SparseArray<ThemeInfo>> themesByTab;
  /**
   * One-shot latches created with a count of 1. markTabLoaded counts each one down, which releases
   * any thread awaiting that tab.
   */
  private SparseArray<CountDownLatch> loadLatches;
  private SparseArray<ThemeListModel> listModels;

  private ThemeDataModel()
  {
    contexts = new ArraySet();
    released = new AtomicBoolean(false);
    appContext = ETApplication.getInstance();
    tabs = new ArrayList();
    loadingFlags = new SparseArray();
    loadStatus = new SparseIntArray();
    themesByTab = new SparseArray();

    weights = new SparseIntArray();
    loadLatches = new SparseArray();

    listModels = new SparseArray();
  }

  public static ThemeDataModel getInstance()
  {
    if (instance == null) {
      synchronized (ThemeDataModel.class)
      {
        if (instance == null) {
          instance = new ThemeDataModel();
        }
      }
    }
    return instance;
  }

  public final List<ThemeInfo> getThemesByTab(int tabId)
  {
    TaskRunner.checkThread(0);
    // Values are copied in ascending theme-id order, since SparseArray keeps its keys sorted. An
    // unknown tab, or any tab after release(), yields an empty list.
    SparseArray<ThemeInfo> tabThemes = themesByTab.get(tabId);
    Object result;
    if (tabThemes == null) {
      result = new ArrayList();
    } else {
      result = new ArrayList(tabThemes.size());
      for (int index = 0; index < tabThemes.size(); index++) {
        ((List)result).add(tabThemes.get(tabThemes.keyAt(index)));
      }
    }
    return (List<ThemeInfo>)result;
  }

  public final ArrayList<TabInfo> getTabs()
  {
    // Tabs are rebuilt only when the list is empty. The first source is the tabs the list and
    // search mappers saved in ThemePrefs; the fallback is seven built-in tabs.
    if (tabs.isEmpty())
    {
      tabs.clear();
      tabs = new ArrayList<>(ThemePrefs.Holder.INSTANCE.getTabs());
      if (tabs.isEmpty())
      {
        // The built-in tabs carry ids -1, 12, 1, 11, 10, 4 and 5, with the second argument running
        // from 0 to 6. These ids key every per-tab map in init().
        tabs.add(new TabInfo(-1, 0, appContext.getResources().getString(R.string.theme_shop_tab_all)));

        tabs.add(new TabInfo(12, 1, appContext.getResources().getString(R.string.theme_shop_tab_hot)));

        tabs.add(new TabInfo(1, 2, appContext.getResources().getString(R.string.theme_shop_tab_cartoon)));

        tabs.add(new TabInfo(11, 3, appContext.getResources().getString(R.string.theme_shop_tab_premium)));

        tabs.add(new TabInfo(10, 4, appContext.getResources().getString(R.string.theme_shop_tab_color)));

        tabs.add(new TabInfo(4, 5, appContext.getResources().getString(R.string.theme_shop_tab_holidays)));

        tabs.add(new TabInfo(5, 6, appContext.getResources().getString(R.string.theme_shop_tab_other)));
      }
    }
    // Returns a copy, so callers cannot change the held list.
    return new ArrayList(tabs);
  }

  public final void init(Context context)
  {
    TaskRunner.checkThread(0);
    // Setup runs only for the first registered context; later contexts just join the set.
    if (contexts.isEmpty())
    {
      // Reset here because release() left it true. In-flight subscribers check this flag before
      // touching the maps.
      released.set(false);
      tabLoader = new MainLoaders.StringLoader();
      themeStore = new ThemeModel();
      searchModel = new SearchThemeModel();

      tabs = getTabs();

      imageLoader = new Picasso.Builder(context).build();

      for (TabInfo info : tabs) {
        int i = info.getId();
        loadStatus.put(i, 0);
        loadingFlags.put(i, new AtomicBoolean(false));
        loadLatches.put(i, new CountDownLatch(1));
        themesByTab.put(i, new SparseArray());
        listModels.put(i, new ThemeListModel());
        weights.put(i, -1);
        // The tab's maps are filled before its load starts, because ThemeListSubscriber reads
        // themesByTab, weights, loadingFlags and loadLatches for that tab. The first request uses
        // weight -1 and has no listener.
        loadThemes(i, null);
      }
    }
    contexts.add(context);
  }

  public final void release(Context context)
  {
    TaskRunner.checkThread(0);
    contexts.remove(context);
    if (contexts.isEmpty()) {
      // Set before the maps are cleared, so subscribers still running see released and skip map
      // access and markTabLoaded, which would otherwise meet missing entries.
      released.set(true);
      for (int i = 0; i < listModels.size(); i++)
      {
        ThemeListModel listModel = listModels.get(listModels.keyAt(i));
        if (listModel != null) listModel.dispose();
      }
      listModels.clear();
      loadingFlags.clear();
      loadLatches.clear();
      themesByTab.clear();
      tabs.clear();
      if (imageLoader != null) {
        // cancel the pending and deferred requests tagged "THEME" before shutting down
        imageLoader.cancelTag("THEME");
        imageLoader.shutdown();
        imageLoader = null;
      }
      currentTheme = null;
      if (searchModel != null) {
        searchModel.dispose();
        searchModel = null;
      }
      if (themeStore != null) {
        themeStore.dispose();
        themeStore = null;
      }
      if (tabLoader != null) {
        tabLoader.dispose();
        tabLoader = null;
      }
      // Dropping the singleton makes the next getInstance() build new, empty state.
      synchronized (ThemeDataModel.class) {
        instance = null;
      }
    }
  }

  public final void loadThemes(int tabId, LoadTheme.LoadDataListener listener)
  {
    // The status returns to 0 as a new load starts; the listener, if one is given, hears the
    // result for this tab.
    loadStatus.put(tabId, 0);
    // The request is built from the tab's weight cursor and its id.
    ThemeListModel.ThemeListRequest request = new ThemeListModel.ThemeListRequest(weights.get(tabId), tabId);
    listModels.get(tabId).execute(new ThemeListSubscriber(tabId, listener), request);
  }

  /**
   * Needs the tab's entries created by init(). After release() those entries are gone, so every
   * caller checks released first.
   */
  private void markTabLoaded(int tabId) {
    loadingFlags.get(tabId).set(true);
    loadLatches.get(tabId).countDown();
  }

  static void notifyListener(LoadTheme.LoadDataListener listener, List data, int code)
  {
    listener.onLoadFinished(data, code);
  }

  public final void searchThemes(final int tabId, String keyword, final int tabIndex,
		  final LoadTheme.LoadDataListener<List<ThemeInfo>> listener) {
    // Nothing runs without a listener or after release(), which also nulls searchModel.
    if ((listener != null) && (!released.get())) {
      DefaultSubscriber defaultSubscriber = new DefaultSubscriber()
      {
        @Override
        public final void onNext(Object results)
        {
          List themeList = (List)results;
          super.onNext(themeList);
          listener.onLoadFinished(themeList, tabIndex);
        }

        @Override
        public final void onError(Throwable throwable)
        {
          super.onError(throwable);
          int i;
          // Error code passed to the listener: 2 when a network is available, 1 when none is. The
          // second argument echoes tabIndex.
          if (NetworkUtils.isNetworkAvailable(appContext)) i = 2; else
            i = 1;
          listener.onError(i, tabIndex);
        }
      };
      searchModel.execute(defaultSubscriber, new SearchThemeModel.SearchThemeRequest(tabId, keyword));
    }
  }

  public final void loadPackage(String packageName, ThemeDataCallback callback) {
    // The file work runs on TaskRunner runner 1, and ThemeFileChecker reports back through
    // callback.
    TaskRunner.run(1, new ThemeFileChecker(this, packageName, callback));
  }

  public final void deleteThemes(Context context, ThemeDataCallback callback, List<ThemeInfo> themes) {
    // Each ThemeInfo that the delete emits triggers callback.onReady with its package name.
    themeStore.deleteThemes(new ThemeReadySubscriber(this, callback), new ThemeModel.DeleteRequest(context, themes));
  }

  static void notifyCallback(ThemeDataModel.ThemeDataCallback callback, String packageName)
  {
    callback.onFallback(packageName);
  }

  private final class ThemeListSubscriber extends DefaultSubscriber
  {
    /**
     * The tab id, used as the key into the per-tab maps.
     */
    private int tabIndex;
    private LoadTheme.LoadDataListener<List<ThemeInfo>> listener;
    /**
     * Always 0; it is sent as the second argument of both listener callbacks.
     */
    private int status;

    public ThemeListSubscriber(int tabIndex, LoadTheme.LoadDataListener listener)
    {
      this.tabIndex = tabIndex;
      this.listener = listener;
      status = 0;
    }

    @Override
    public void onNext(Object obj) {
      List themeList = (List)obj;
      super.onNext(themeList);
      if (!released.get())
      {
        SparseArray<ThemeInfo> tabThemes = themesByTab.get(tabIndex);
        if ((themeList != null) && (themeList.size() > 0)) {
          themes = new ArrayList();
          String s = ThemeUtils.getCurrentThemePackage();
          for (ThemeInfo themeInfo : (List<ThemeInfo>)themeList) {
            // Only ids not yet held are added. A page that repeats known ids adds nothing, and
            // themes then ends up empty.
            if (tabThemes.indexOfKey(themeInfo.getId()) < 0) {
              tabThemes.put(themeInfo.getId(), themeInfo);
              // Status 5 marks the theme whose package is the current theme, and 1 marks every
              // other new theme. s must be non-null here.
              themeInfo.setStatus(s.equals(themeInfo.getPackageName()) ? 5 : 1);
              themes.add(themeInfo);
            }
          }
          // The last item's weight becomes the tab's cursor. For example, a page ending in weight
          // 120 makes the next loadThemes request carry 120.
          ThemeInfo lastInfo = (ThemeInfo)themeList.get(themeList.size() - 1);
          weights.put(tabIndex, lastInfo.getWeight());
        }
      }
    }

    @Override
    public void onComplete()
    {
      super.onComplete();
      if (!released.get())
      {
        // themes holds the new themes from the last non-empty page, or null when no non-empty page
        // arrived.
        markTabLoaded(tabIndex);
        if (listener != null)
          listener.onLoadFinished(themes, status);
      }
    }

    @Override
    public void onError(Throwable throwable)
    {
      super.onError(throwable);
      if (!released.get()) {
        int i;
        if (NetworkUtils.isNetworkAvailable(appContext)) i = 2; else
          i = 1;
        // The tab is marked loaded on failure too, so waiters on its latch are released either
        // way.
        markTabLoaded(tabIndex);

        loadStatus.put(tabIndex, i);

        if (listener != null)
          listener.onError(i, status);

      }
    }

    /**
     * A fresh list is created for each non-empty page, and onComplete reads it.
     */
    private List<ThemeInfo> themes;
  }

  /**
   * onReady is called by ThemeReadySubscriber for each deleted theme. onFallback is posted by
   * ThemeFileChecker when a package's files cannot be used.
   */
  public static abstract interface ThemeDataCallback
  {
    public abstract void onFallback(String packageName);

    public abstract void onReady(String packageName);
  }
}
