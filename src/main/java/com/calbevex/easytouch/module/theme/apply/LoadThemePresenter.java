/*
 * Reloads the theme list for a ThemeListView by posting a LocalThemeLoader on TaskRunner queue 1
 * and forwarding its result. Both outcomes clear the loading state while the view is still alive.
 * Only success shows themes, so an error changes nothing else on screen.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.Context;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.model.LocalThemeLoader;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;
import com.calbevex.easytouch.module.theme.view2.ThemeListView;

import java.util.List;

public final class LoadThemePresenter implements ThemeListView.Listener {
  ThemeListView.Host view;

  Context context;

  public LoadThemePresenter(ThemeListView.Host h) {
    view = h;
    context = h.getContext();
  }

  @Override
  public final void onRefresh() {
    ThemeDataModel dataModel = ThemeDataModel.getInstance();
    LoadTheme.LoadDataListener ll = new LoadTheme.LoadDataListener() {
      @Override
      public final void onLoadFinished(Object data, int type) {
        List themeDatas = (List) data;
        if (!view.isDestroyed()) {
          view.setLoading(false);
          view.showThemes(themeDatas);
        }
      }

      @Override
      public final void onError(int error, int errorCode) {
        if (!view.isDestroyed()) {
          view.setLoading(false);
        }
      }
    };

    // Only theme type 2 (user themes) passes true; any other type passes false.
    boolean onlyUserTheme = view.getThemeType() == 2;
    // The loader calls the listener later, so the view checks above guard against the screen
    // closing in the meantime.
    TaskRunner.post(1, new LocalThemeLoader(dataModel, onlyUserTheme, ll));
  }
}
