package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

public final class ThemeReadySubscriber extends UnboundedDisposableSubscriber
{
  final ThemeDataModel owner;
  final ThemeDataModel.ThemeDataCallback callback;

  public ThemeReadySubscriber(ThemeDataModel paramThemeDataLoader, ThemeDataModel.ThemeDataCallback paramThemeDataCallback)
  {
    owner = paramThemeDataLoader;
    callback = paramThemeDataCallback;
  }

  @Override
  public final void onNext(Object results)
  {
    ThemeInfo localThemeInfo = (ThemeInfo)results;
    super.onNext(localThemeInfo);
    callback.onReady(localThemeInfo.getPackageName());
  }
}
