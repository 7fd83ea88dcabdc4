/*
 * Completion step of a theme switch. ThemeFileChecker runs the tab loader with this subscriber.
 * When that load completes, it dispatches event 21 and then schedules a ThemeApplyTask for the
 * same package and callback on TaskRunner runner 0.
 */
package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;

final class ThemeSwitchHelper extends DefaultSubscriber<Void>
{
  final ThemeDataModel owner;
  final String themeName;
  final ThemeDataModel.ThemeDataCallback callback;

  ThemeSwitchHelper(ThemeDataModel owner, String themeName, ThemeDataModel.ThemeDataCallback callback)
  {
    this.owner = owner;
    this.themeName = themeName;
    this.callback = callback;
  }

  @Override
  public final void onComplete()
  {
	    EventDispatcher.getInstance().dispatch(21, null, null);

    // Only onComplete is overridden, so the apply step is queued after completion alone and never
    // after an error.
    TaskRunner.run(0, new ThemeApplyTask(this, themeName, callback));
  }
}
