package com.calbevex.easytouch.module.theme.model;

import android.text.TextUtils;

import com.calbevex.easytouch.module.theme.model.entity.ThemeHttpResultInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.prefs.ThemePrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchThemeMapper
  implements io.reactivex.functions.Function
{
  private final SearchThemeModel owner;

  SearchThemeMapper(SearchThemeModel model)
  {
    owner = model;
  }

  @Override
  public final Object apply(Object param)
  {
    ThemeHttpResultInfo localThemeHttpResultInfo = (ThemeHttpResultInfo)param;

    List tabInfos = localThemeHttpResultInfo.getTabInfos();
    if ((tabInfos != null) && (!tabInfos.isEmpty())) {
      ThemePrefs.Holder.INSTANCE.saveTabs(tabInfos);
    }
    Object subjects = localThemeHttpResultInfo.getSubjects();
    if ((subjects != null) && (((List)subjects).size() > 0)) {
      String str = localThemeHttpResultInfo.getBaseurl();
      Iterator localIterator = ((List)subjects).iterator();
      while (localIterator.hasNext())
      {
        ThemeInfo localThemeInfo = (ThemeInfo)localIterator.next();
        if (localThemeInfo != null) {
          String packageName = localThemeInfo.getPackageName();
          String packageEnv = localThemeInfo.getEnv();
          localThemeInfo.setPanelBgUrl(new StringBuilder(str).append("panel/").append(packageName).append(".png").toString());
          localThemeInfo.setSearchBarUrl(new StringBuilder(str).append("search/").append(packageEnv).append("/")
                  .append(packageName).append(".png").toString());
          if (!TextUtils.isEmpty(localThemeInfo.getAngleUrl())) {
            localThemeInfo.setAngleUrl(new StringBuilder(str).append("angle/").append(localThemeInfo.getAngleUrl())
                    .append(".png").toString());
          }
          localThemeInfo.setZipUrl(new StringBuilder(str).append("zip/").append(packageName).append(".zip").toString());

          localThemeInfo.setCoverUrl(new StringBuilder(str).append("cover/").append(packageEnv).append("/")
                  .append(packageName).append(".png").toString());

          localThemeInfo.setIconUrl(new StringBuilder(str).append("icon/").append(packageName).append(".png").toString());
        }
      }
    } else {
      subjects = new ArrayList();
    }
    return subjects;
  }
}
