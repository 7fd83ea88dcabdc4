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
	
	  ThemeFileChecker(ThemeDataModel paramThemeDataLoader, String paramString, ThemeDataModel.ThemeDataCallback paramThemeDataCallback)
	  {
	    owner = paramThemeDataLoader;
	    packageName = paramString;
	    callback = paramThemeDataCallback;
	  }
	  
  @Override
  public final void run()
  {
    ThemeDataModel localThemeDataLoader = owner;
    String str = packageName;
    ThemeDataModel.ThemeDataCallback localThemeDataCallback = callback;
    if (!localThemeDataLoader.released.get()) {
      boolean flag = false;
      fileCheck: {
        try {
          String filePackage = ThemeUtils.getCurrentThemePackage();
          File themeCachePath = new File(localThemeDataLoader.appContext.getFilesDir(), str);

          // copy the theme into the private files dir unless it is the current or the built-in one
          if ((!str.equals(filePackage)) && (!str.equals(localThemeDataLoader.appContext.getPackageName()))) {
            File themeDir = new File(ThemeUtils.getThemeDir(), str);
            if (!themeDir.exists())
            {
              new StringBuilder(" file not exist: ").append(themeDir.getPath());
              flag = false;
              break fileCheck;
            }
            FileUtils.copyFile(themeDir.getPath(), themeCachePath.getPath());
          }
          if ((!str.equals(localThemeDataLoader.appContext.getPackageName())) && (!themeCachePath.exists()))
          {
            flag = false;
          }
          else {
            flag = true;
            if ((!filePackage.equals(localThemeDataLoader.appContext.getPackageName())) && (!str.equals(filePackage)))
            {
              FileUtils.delete(new File(localThemeDataLoader.appContext.getFilesDir(), filePackage));
            }
          }
        }
        catch (Exception localException) {
            LogUtils.logException("ThemeDataModel", localException);
            ThrowableExtension.printStackTrace(localException);
        }
      }
      
      if (flag) {
        EventDispatcher.getInstance().dispatch(37, Integer.valueOf(3), str);

        localThemeDataLoader.tabLoader.execute(new ThemeSwitchHelper(localThemeDataLoader, str, localThemeDataCallback), str);
      }
      else if (localThemeDataCallback != null) {
        TaskRunner.run(0, () -> ThemeDataModel.notifyCallback(localThemeDataCallback, str));
      }
    }
  }
}
