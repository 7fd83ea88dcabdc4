/*
 * Runnable started by ThemeDataModel.loadPackage on runner 1. It makes sure a theme package's
 * files sit in the app's private files directory before a switch. On success it dispatches an
 * event and runs the tab loader with a ThemeSwitchHelper; otherwise it posts callback.onFallback
 * to runner 0. Nothing happens once the model is released.
 */
package com.calbevex.easytouch.module.theme.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import java.io.File;

final class ThemeFileChecker
	implements Runnable
{
	 private final	ThemeDataModel owner;
	 private final	String packageName;
	 private final	ThemeDataModel.ThemeDataCallback callback;
	
	  ThemeFileChecker(ThemeDataModel owner, String packageName, ThemeDataModel.ThemeDataCallback callback)
	  {
	    this.owner = owner;
	    this.packageName = packageName;
	    this.callback = callback;
	  }
	  
  @Override
  public final void run()
  {
    if (!owner.released.get()) {
      boolean flag = false;
      fileCheck: {
        try {
          String filePackage = ThemeUtils.getCurrentThemePackage();
          // The private copy's location is filesDir/packageName.
          File themeCachePath = new File(owner.appContext.getFilesDir(), packageName);

          // copy the theme into the private files dir unless it is the current or the built-in one
          if ((!packageName.equals(filePackage)) && (!packageName.equals(owner.appContext.getPackageName()))) {
            File themeDir = new File(ThemeUtils.getThemeDir(), packageName);
            // A missing source ends the check with flag false through the labeled break, which
            // skips both the copy and the cleanup.
            if (!themeDir.exists())
            {
              new StringBuilder(" file not exist: ").append(themeDir.getPath());
              flag = false;
              break fileCheck;
            }
            FileUtils.copyFile(themeDir.getPath(), themeCachePath.getPath());
          }
          // The built-in theme passes without any files, while any other package must now have its
          // private copy.
          if ((!packageName.equals(owner.appContext.getPackageName())) && (!themeCachePath.exists()))
          {
            flag = false;
          }
          else {
            flag = true;
            // On success, the previous theme's private copy is deleted unless that theme is the
            // built-in one or the same package. Example: with app package A, current theme B and
            // requested C, C is copied and then filesDir/B is deleted.
            if ((!filePackage.equals(owner.appContext.getPackageName())) && (!packageName.equals(filePackage)))
            {
              FileUtils.delete(new File(owner.appContext.getFilesDir(), filePackage));
            }
          }
        }
        catch (Exception localException) {
            // An exception leaves flag as last set. It stays false if thrown before success was
            // decided, and true if the cleanup delete threw.
            LogUtils.logException("ThemeDataModel", localException);
            ThrowableExtension.printStackTrace(localException);
        }
      }
      
      if (flag) {
        // The event is dispatched before the tab loader run is queued.
        EventDispatcher.getInstance().dispatch(37, Integer.valueOf(3), packageName);

        owner.tabLoader.execute(new ThemeSwitchHelper(owner, packageName, callback), packageName);
      }
      else if (callback != null) {
        // The fallback is posted to runner 0, and it is skipped when callback is null.
        TaskRunner.run(0, () -> ThemeDataModel.notifyCallback(callback, packageName));
      }
    }
  }
}
