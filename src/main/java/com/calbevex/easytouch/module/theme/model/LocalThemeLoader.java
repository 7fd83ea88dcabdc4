/*
 * Background task that builds the list of installed themes and hands it to a listener. run() asks
 * ThemeLoader for theme package names, limited to user themes when onlyUserTheme is set, and wraps
 * each name in a ThemeInfo. It then posts the list to TaskRunner runner 0 through
 * ThemeDataModel.notifyListener with result code 0.
 */
package com.calbevex.easytouch.module.theme.model;

import android.text.TextUtils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.model.http.LoadTheme;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocalThemeLoader
  implements Runnable
{
  private final ThemeDataModel owner;
  private final boolean onlyUserTheme;
  /**
   * Always 0; it is sent as the code argument of onLoadFinished.
   */
  private final int resultCode;
  private final LoadTheme.LoadDataListener listener;

  public LocalThemeLoader(ThemeDataModel owner, boolean onlyUserTheme, LoadTheme.LoadDataListener listener)
  {
    this.owner = owner;
    this.onlyUserTheme = onlyUserTheme;
    this.listener = listener;
    resultCode = 0;
  }

  @Override
  public final void run()
  {
    ArrayList themes = new ArrayList();
    Iterator iterator = ThemeLoader.listThemes(onlyUserTheme).iterator();
    while (iterator.hasNext())
    {
      String packageName = (String)iterator.next();
      ThemeInfo themeInfo = new ThemeInfo();
      themeInfo.setPackageName(packageName);
      // The app's own package stands for the built-in theme. It gets the localized default name
      // and no icon URL, yet the filter below still keeps it.
      if (packageName.equals(owner.appContext.getPackageName()))
        themeInfo.setName(owner.appContext.getString(R.string.theme_default_theme));
      else {
        themeInfo.setName(ThemeLoader.getAppName(packageName));
        themeInfo.setIconUrl(ThemeLoader.getPreviewPath(packageName));
      }

      // Any other package whose preview path is empty is dropped, so only themes with a preview
      // reach the listener.
      if ((!packageName.equals(owner.appContext.getPackageName())) && (TextUtils.isEmpty(themeInfo.getIconUrl()))) {
        continue;
      }
      themes.add(themeInfo);
    }

    // themes is effectively final, so the lambda can capture it. Delivery switches to runner 0,
    // while the scan itself runs wherever this Runnable was started.
    TaskRunner.run(0, () -> ThemeDataModel.notifyListener(listener, themes, resultCode));
  }
}
