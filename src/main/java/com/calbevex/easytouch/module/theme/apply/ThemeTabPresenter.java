/*
 * Fills one theme grid tab from the shared ThemeDataModel. loadThemes retries every 300 ms on
 * queue 0 until the model marks the tab loaded. It then shows the cached list sorted by id, or an
 * error taken from the tab's load status. retry and loadMore each call ThemeDataModel.loadThemes
 * for the resolved tab id, and release cancels a pending retry.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.Context;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.TabInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.view2.ThemeGridView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one theme tab. The tab id is resolved from the view position in loadThemes and reused by
 * later loads.
 */
public final class ThemeTabPresenter implements ThemeGridView.Listener {
  /**
   * Stays 0 until loadThemes resolves it, so any load started earlier asks for tab 0.
   */
  private int tabId;
  private Context context;
  ThemeGridView.Host view;
  private Comparator<ThemeInfo> comparator;
  private Runnable retryTask;

  public ThemeTabPresenter(ThemeGridView.Host h) {
    view = h;
    new StringBuilder(" type=").append(tabId);
    context = h.getContext();
    comparator = ThemeIdComparator.INSTANCE;
  }

  @Override
  public final void release() {
    if (retryTask != null) {
      TaskRunner.removeCallbacks(0, retryTask);
    }
  }

  @Override
  public final void loadThemes() {
    if (!view.isDestroyed()) {
      // The view reports a position, which must be mapped to a tab id through ThemeDataModel's tab
      // list.
      int position = view.getThemeType();

      // given position, get the tab id
      int tabId = -1;
      // The first tab with a matching position wins; with no match the id stays -1 and is stored
      // as is.
      for (TabInfo info : ThemeDataModel.getInstance().tabs) {
        if (info.getPosition() == position) {
          tabId = info.getId();
          break;
        }
      }

      this.tabId = tabId;
      new StringBuilder(" type=").append(tabId);
      ThemeDataModel dataModel = ThemeDataModel.getInstance();
      boolean loaded;
      // Once the model's released flag is set the tab counts as not loaded, so this call schedules
      // a retry.
      if (dataModel.released.get()) {
        loaded = false;
      } else {
        TaskRunner.ensureThread(0);
        // A true per-tab flag in loadingFlags is read as the tab's data being ready.
        loaded = dataModel.loadingFlags.get(tabId).get();
      }
      if (loaded) {
        List<ThemeInfo> themes = ThemeDataModel.getInstance().getThemesByTab(tabId);
        // An empty cached list shows the error for the tab's recorded load status instead of an
        // empty grid.
        if (themes.isEmpty()) {
          int loadStatus = ThemeDataModel.getInstance().loadStatus.get(tabId);
          view.showError(loadStatus);
        } else {
          // Collections.sort reorders the list returned by getThemesByTab in place before it is
          // shown.
          Collections.sort(themes, comparator);
          view.showThemes(themes);
        }
      } else {
        // tab data not ready yet, try again shortly
        if (retryTask == null) {
          // Created once and reused, so the removal in release matches every repost.
          retryTask = this::loadThemes;
        }

        TaskRunner.postDelayed(0, retryTask, 300L);
      }
    }
  }

  @Override
  public final void retry() {
    LoadTheme.LoadDataListener ll = new LoadTheme.LoadDataListener() {
      @Override
      public final void onLoadFinished(Object data, int type) {
        List<ThemeInfo> datas = (List<ThemeInfo>) data;
        if (!view.isDestroyed()) {
          // This result replaces the shown list; the load in loadMore appends instead.
          view.showThemes(datas);
        }
      }

      // Errors reach the view through showError with the error type, not the error code.
      @Override
      public final void onError(int error, int errorCode) {
        if (!view.isDestroyed()) {
          view.showError(error);
        }
      }
    };

    ThemeDataModel.getInstance().loadThemes(tabId, ll);
  }

  @Override
  public final void refresh() {
    // Refresh starts no load; it only tells the view there is no update.
    view.showNoUpdate();
  }

  @Override
  public final void loadMore() {
    LoadTheme.LoadDataListener ll = new LoadTheme.LoadDataListener() {
      @Override
      public final void onLoadFinished(Object data, int type) {
        List<ThemeInfo> datas = (List<ThemeInfo>) data;
        if (!view.isDestroyed()) {
          view.appendThemes(datas);
        }
      }

      // A failure here is reported through showLoadMoreError, unlike retry, which uses showError.
      @Override
      public final void onError(int error, int errorCode) {
        if (!view.isDestroyed()) {
          view.showLoadMoreError();
        }
      }
    };

    ThemeDataModel.getInstance().loadThemes(tabId, ll);
  }
}
