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
    ThemeHttpResultInfo localThemeHttpResultInfo = (ThemeHttpResultInfo)param;
    Object subjects = localThemeHttpResultInfo.getSubjects();
    if ((subjects != null) && (((List)subjects).size() > 0)) {
      String str = localThemeHttpResultInfo.getBaseurl();
      Iterator localIterator = ((List)subjects).iterator();
      while (localIterator.hasNext())
      {
        ThemeIconStyleInfo localThemeIconStyleInfo = (ThemeIconStyleInfo)localIterator.next();
        if (localThemeIconStyleInfo != null) {
          String packageName = localThemeIconStyleInfo.getPackageName();
          localThemeIconStyleInfo.setZipUrl(new StringBuilder(str).append("zip1/").append(packageName).append(".zip").toString());
          localThemeIconStyleInfo.setIconUrl(new StringBuilder(str).append("icon1/").append(packageName).append(".png").toString());
        }
      }
    } else {
      subjects = new ArrayList();
    }
    return subjects;
  }
}
