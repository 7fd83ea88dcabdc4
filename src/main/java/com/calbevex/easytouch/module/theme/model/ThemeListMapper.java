/*
 * Rx mapping step for the theme-list responses that ThemeListModel fetches. It saves any non-empty
 * tab list into ThemePrefs. It then rewrites each non-null ThemeInfo in place with panel,
 * search-bar, angle, zip, cover and icon URLs built from the base URL, package name and env value.
 * Each item also gets the response's office-home value and apk set to true. The same list comes
 * back, or a new empty list when subjects is null or empty.
 */
package com.calbevex.easytouch.module.theme.model;

import android.text.TextUtils;

import com.calbevex.easytouch.module.theme.model.entity.ThemeHttpResultInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.prefs.ThemePrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ThemeListMapper
  implements io.reactivex.functions.Function
{
  private final ThemeListModel owner;

  ThemeListMapper(ThemeListModel model)
  {
    owner = model;
  }

  @Override
  public final Object apply(Object param)
  {
    ThemeHttpResultInfo result = (ThemeHttpResultInfo)param;
    List tabInfos = result.getTabInfos();
    if ((tabInfos != null) && (!tabInfos.isEmpty())) {
      // These saved tabs are what ThemeDataModel.getTabs uses before it falls back to its built-in
      // list.
      ThemePrefs.Holder.INSTANCE.saveTabs(tabInfos);
    }
    Object subjects = result.getSubjects();
    if ((subjects != null) && (((List)subjects).size() > 0)) {
      String baseUrl = result.getBaseurl();
      Iterator iterator = ((List)subjects).iterator();
      while (iterator.hasNext())
      {
        ThemeInfo themeInfo = (ThemeInfo)iterator.next();
        if (themeInfo != null) {
          String packageName = themeInfo.getPackageName();
          String packageEnv = themeInfo.getEnv();
          themeInfo.setPanelBgUrl(new StringBuilder(baseUrl).append("panel/").append(packageName).append(".png").toString());
          themeInfo.setSearchBarUrl(new StringBuilder(baseUrl).append("search/").append(packageEnv).append("/")
                  .append(packageName).append(".png").toString());
          if (!TextUtils.isEmpty(themeInfo.getAngleUrl())) {
            themeInfo.setAngleUrl(new StringBuilder(baseUrl).append("angle/").append(themeInfo.getAngleUrl())
                    .append(".png").toString());
          }
          // With baseUrl "base/" and package "p", the zip URL is "base/zip/p.zip". No separator is
          // added after baseUrl, so it has to end with one for these paths to split.
          themeInfo.setZipUrl(new StringBuilder(baseUrl).append("zip/").append(packageName).append(".zip").toString());

          themeInfo.setCoverUrl(new StringBuilder(baseUrl).append("cover/").append(packageEnv).append("/")
                  .append(packageName).append(".png").toString());

          themeInfo.setIconUrl(new StringBuilder(baseUrl).append("icon/").append(packageName).append(".png").toString());

          // Every item in the response gets the same office-home value.
          themeInfo.setOfficeHome(result.getOffihome());
          themeInfo.setApk(true);
        }

      }
    } else {
      subjects = new ArrayList();
    }
    return subjects;
  }
}
