/*
 * Rx mapping step for the icon-style response. It takes the decoded result and fills each non-null
 * ThemeIconStyleInfo in its subjects list with zip and icon URLs, built from the response base URL
 * and the item's package name. It returns that same list after the in-place changes, or a new
 * empty list when subjects is null or empty.
 */
package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.module.theme.model.entity.ThemeHttpResultInfo;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class IconStyleMapper
  implements io.reactivex.functions.Function
{
  private final ThemeIconStyleModel owner;

  IconStyleMapper(ThemeIconStyleModel model)
  {
    owner = model;
  }

  @Override
  public final Object apply(Object param)
  {
    ThemeHttpResultInfo result = (ThemeHttpResultInfo)param;
    Object subjects = result.getSubjects();
    if ((subjects != null) && (((List)subjects).size() > 0)) {
      String baseUrl = result.getBaseurl();
      Iterator iterator = ((List)subjects).iterator();
      while (iterator.hasNext())
      {
        ThemeIconStyleInfo iconStyle = (ThemeIconStyleInfo)iterator.next();
        if (iconStyle != null) {
          String packageName = iconStyle.getPackageName();
          // No separator is added after baseUrl, so it has to end with one. With baseUrl "base/"
          // and package "com.x", this gives "base/zip1/com.x.zip", and the next line gives
          // "base/icon1/com.x.png".
          iconStyle.setZipUrl(new StringBuilder(baseUrl).append("zip1/").append(packageName).append(".zip").toString());
          iconStyle.setIconUrl(new StringBuilder(baseUrl).append("icon1/").append(packageName).append(".png").toString());
        }
      }
    } else {
      subjects = new ArrayList();
    }
    return subjects;
  }
}
