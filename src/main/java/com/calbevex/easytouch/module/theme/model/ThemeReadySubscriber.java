/*
 * Subscriber used by ThemeDataModel.deleteThemes. For each emitted ThemeInfo, it lets the base
 * class handle the item first and then forwards the item's package name to callback.onReady.
 */
package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

public final class ThemeReadySubscriber extends UnboundedDisposableSubscriber
{
  final ThemeDataModel owner;
  final ThemeDataModel.ThemeDataCallback callback;

  public ThemeReadySubscriber(ThemeDataModel owner, ThemeDataModel.ThemeDataCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onNext(Object results)
  {
    ThemeInfo themeInfo = (ThemeInfo)results;
    super.onNext(themeInfo);
    callback.onReady(themeInfo.getPackageName());
  }
}
