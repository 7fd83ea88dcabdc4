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
  private final int resultCode;
  private final LoadTheme.LoadDataListener listener;

  public LocalThemeLoader(ThemeDataModel paramThemeDataLoader, boolean onlyUserTheme, LoadTheme.LoadDataListener paramLoadDataListener)
  {
    owner = paramThemeDataLoader;
    this.onlyUserTheme = onlyUserTheme;
    listener = paramLoadDataListener;
    resultCode = 0;
  }

  @Override
  public final void run()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = ThemeLoader.listThemes(onlyUserTheme).iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      ThemeInfo localThemeInfo = new ThemeInfo();
      localThemeInfo.setPackageName(str);
      if (str.equals(owner.appContext.getPackageName()))
        localThemeInfo.setName(owner.appContext.getString(R.string.theme_default_theme));
      else {
        localThemeInfo.setName(ThemeLoader.getAppName(str));
        localThemeInfo.setIconUrl(ThemeLoader.getPreviewPath(str));
      }

      if ((!str.equals(owner.appContext.getPackageName())) && (TextUtils.isEmpty(localThemeInfo.getIconUrl()))) {
        continue;
      }
      localArrayList.add(localThemeInfo);
    }

    TaskRunner.run(0, () -> ThemeDataModel.notifyListener(listener, localArrayList, resultCode));
  }
}
