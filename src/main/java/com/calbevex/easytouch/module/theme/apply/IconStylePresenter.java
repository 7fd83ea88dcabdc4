/*
 * Drives the icon style screen: it loads style lists per tab, applies a chosen style and sets the
 * search and panel backgrounds. Styles from the app's own package are applied at once. Other
 * styles go through DownloadTask, which calls back onIconDownloaded or onDownloadError. Applying a
 * style stores its name in ThemeManager and asks ThemeLoader2 for its icon color, which
 * IconColorCallback pushes into the view. Asynchronous results check that the view is not
 * destroyed before touching it.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.model.ThemeLoadSubscriber;
import com.calbevex.easytouch.module.theme.model.ThemeIconStyleModel;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.view2.IconStyleView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

public final class IconStylePresenter implements IconStyleView.Listener {
  IconStyleView.Host view;

  Context context;
  private ThemeManager themeManager;
  private Runnable retryTask;
  /**
   * Weight of the last item of the most recent non-empty style list; it starts at -1 and is sent
   * with the next tab request.
   */
  int lastWeight;
  private int lastId;

  public IconStylePresenter(IconStyleView.Host h) {
    lastWeight = -1;
    lastId = -1;
    view = h;
    context = h.getContext();
    themeManager = ThemeManager.getInstance();
  }

  @Override
  public final void onTabSelected(int tabId) {
    LoadTheme.LoadDataListener ll = new LoadTheme.LoadDataListener() {
      @Override
      public final void onLoadFinished(Object data, int type) {
        List<ThemeIconStyleInfo> themeIconStyleInfos = (List<ThemeIconStyleInfo>) data;
        if (!view.isDestroyed()) {
          // A null or empty list leaves lastWeight unchanged but is still passed to showStyles.
          if (themeIconStyleInfos != null && !themeIconStyleInfos.isEmpty()) {
            int size = themeIconStyleInfos.size();
            ThemeIconStyleInfo themeIconStyleInfo = themeIconStyleInfos.get(size - 1);
            int weight = themeIconStyleInfo.getWeight();
            lastWeight = weight;
          }

          view.showStyles(tabId, themeIconStyleInfos);
        }
      }

      @Override
      public final void onError(int errorType, int errorCode) {
        if (!view.isDestroyed()) {
          view.showLoadError(tabId);
        }
      }
    };

    // The shared ThemeManager keeps one model, created on first use and reused by every later tab
    // request.
    if (themeManager.resourceCloser == null) {
      themeManager.resourceCloser = new ThemeIconStyleModel();
    }

    themeManager.resourceCloser.execute(new ThemeLoadSubscriber(themeManager, ll),
        new ThemeIconStyleModel.IconStyleRequest(lastWeight, lastId));
  }

  @Override
  public final void onStart() {
    // Cancels a pending onDone retry, which would otherwise repost itself every 300 ms until both
    // drawables are ready.
    if (retryTask != null) {
      TaskRunner.removeCallbacks(0, retryTask);
    }
  }

  @Override
  public final void onNameSelected(String name) {
    themeManager.previousThemeDir = name;
    ThemeLoader2.getInstance(context)
        .requestColor("selector_color_icon", name, new IconColorCallback(this, name));
  }

  @Override
  public final void onDone() {
    if (!view.isDestroyed()) {
      // Slot 2 feeds the search background and slot 1 the panel background; both must be
      // initialised before either one is set.
      if (themeManager.isInited2(2) && themeManager.isInited2(1) && !view.isDestroyed()) {
        view.setSearchBackground(themeManager.getChangedDrawable2(2));
        view.setPanelBackground(themeManager.getChangedDrawable2(1));
      } else {
        // drawables not ready yet, try again shortly
        if (retryTask == null) {
          // One instance is reused, so the removal in onStart matches every repost.
          retryTask = this::onDone;
        }

        TaskRunner.postDelayed(0, retryTask, 300L);
      }
    }
  }

  @Override
  public final void onStyleSelected(ThemeIconStyleInfo style) {
    String packageName = style.getPackageName();
    // Styles from the app's own package need no download and are applied straight away.
    if (packageName.equals(context.getPackageName())) {
      applyStyle(style);
    } else {
      // Other packages go to DownloadTask on TaskRunner queue 2, which ends in onIconDownloaded or
      // onDownloadError.
      TaskRunner.post(2, new DownloadTask(this, packageName, style));
    }
  }

  private void applyStyle(ThemeIconStyleInfo style) {
    onNameSelected(style.getPackageName());
    view.onStyleApplied(style);
  }

  final void onIconDownloaded(ThemeIconStyleInfo style) {
    if (!view.isDestroyed() && style != null) {
      applyStyle(style);
    }
  }

  /**
   * A null cause, as sent by DownloadErrorTask, shows no message; loading is hidden either way.
   */
  final void onDownloadError(Throwable t) {
    if (!view.isDestroyed()) {
      try {
        if (t != null) {
          Class<? extends Throwable> clx = t.getClass();
          if (clx != null) {
            // Classes are compared exactly. A FileNotFoundException, although an IOException
            // subclass, gets its own message, and any other subclass, such as
            // SocketTimeoutException, falls to the generic network error.
            if (clx.equals(IOException.class)) {
              Snackbar.make(view.getView(), R.string.toast_io_exception, 0).show();
            } else if (clx.equals(SocketException.class)) {
              Snackbar.make(view.getView(), R.string.toast_socket_time_out, 0).show();
            } else if (clx.equals(FileNotFoundException.class)) {
              Snackbar.make(view.getView(), R.string.toast_file_not_found, 0).show();
            } else {
              Snackbar.make(view.getView(), R.string.load_theme_edit_icon_network_error, 0)
                  .show();
            }
          }
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
        Snackbar.make(view.getView(), R.string.load_theme_edit_icon_network_error, 0).show();
      }

      view.hideLoading();
    }
  }
}
