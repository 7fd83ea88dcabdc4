/*
 * Application entry point that runs in every process. It sets up the task runner, the home-key
 * receiver, crash reporting and the theme, then runs an init task chosen per process, possibly
 * only after saved settings are restored. isInitializing is set only before such a restore. Both
 * init tasks clear it, and startFloatButton does nothing while it is set. The class also owns a
 * single device-orientation listener that passes each reading to the registered callbacks.
 */
package com.calbevex.easytouch.application;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.view.OrientationEventListener;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.crash.CrashHandler;
import com.calbevex.easytouch.module.common.others.HomeKeyBroadcastReceiver;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.compat.restore.PrefStore;
import com.calbevex.easytouch.module.compat.restore.RestoreRunner;
import com.calbevex.easytouch.module.compat.restore.SettingsRestorer;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import java.util.ArrayList;
import java.util.Iterator;

public class ETApplication extends MultiDexApplication {

    private final static String TAG = ETApplication.class.getSimpleName();
    public com.a.a.a_2 sdkHelper;
    public static boolean isMainProcess;
    public static boolean isInitializing;
    private OrientationListener orientationListener;
    private static ETApplication instance;
    public ArrayList<OrientationCallback> orientationCallbacks = new ArrayList<>();
    /**
     * Holds -1 until the listener's first reading. After that it holds degrees from 0 to 359, or
     * ORIENTATION_UNKNOWN (-1) when the device lies flat.
     */
    public int lastOrientation = -1;


    /**
     * Returns the object stored in onCreate, or null before onCreate has run.
     */
    public static ETApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that any code below that calls getInstance gets this object.
        instance = this;

        this.sdkHelper = com.a.a.a_2.a;

        TaskRunner.init();
        HomeKeyBroadcastReceiver.register(this);

        Context context = getApplicationContext();
        String id = getString(R.string.bugly_id);
        // Crash reporting is set up only when an application context exists. Its id comes from a
        // string resource.
        if (context != null) {
            com.tencent.bugly.crashreport.a_2.a = context;
            com.tencent.bugly.b_2 strategy = com.tencent.bugly.b_2.a();
            com.tencent.bugly.d.a(strategy);
            com.tencent.bugly.d.a(context, id);
        }

        CrashHandler.install(this);

        // isMainProcess is true when the current process name differs from the package name. That
        // value picks MainProcessInitTask and the ServicePrefs first-launch flag; otherwise
        // SubProcessInitTask and the AppSettings flag are used.
        isMainProcess = !getPackageName().equals(DeviceEnvironment.getCurrentProcessName(this));
        Runnable initTask;
        boolean isFirstLauncher;
        if (isMainProcess) {
            initTask = new MainProcessInitTask(this);
            isFirstLauncher = ServicePrefs.InstanceHolder.INSTANCE.isFirstLauncher();
        } else {
            initTask = new SubProcessInitTask(this);
            isFirstLauncher = AppSettings.Holder.INSTANCE.isFirstLaunchMainSetting();
        }
        // A restore happens only on first launch with saved data waiting. In that case the init
        // task is handed to the restore call instead of being run here, and isInitializing stays
        // true until that task runs.
        if (isFirstLauncher && PrefStore.needsRestore()) {
            isInitializing = true;
            if (isMainProcess) {
                SettingsRestorer.restoreAll(initTask);
            } else {
                RestoreRunner.runAfterRestore(initTask);
            }
        } else {
            initTask.run();
        }

        com.rey.material.app.ThemeManager.init(this, 1, 0, null);
        new StringBuilder().append(getApplicationContext().getPackageName()).append(".service");
        DeviceEnvironment.getCurrentProcessName(this);
    }

    /**
     * Reloads the installed-app info. onServiceStarted and SubProcessInitTask post it with a 20000
     * ms delay.
     */
    static final void refreshAppInfo() {
        AppInfoManager.getInstance().init();
    }

    /**
     * The float button service was started from a broadcast: the app list is loaded later, as
     * after the start at launch.
     */
    public static void onServiceStarted(Context context) {
        // 20000L is a 20-second delay.
        TaskRunner.post(0, ETApplication::refreshAppInfo, 20000L);
    }

    /**
     * Does nothing while isInitializing is set. It starts EasyTouchService only when the
     * main-settings first launch is over, the start setting is on and overlay permission is
     * granted. Otherwise, if the call came from the status bar, it broadcasts
     * ACTION_FLOAT_BUTTON_SHOWN with type 1 instead.
     */
    public final void startFloatButton(boolean fromStatusBar) {
        boolean startFloatWindow;
        if (!isInitializing) {
            if (!AppSettings.Holder.INSTANCE.isFirstLaunchMainSetting()
                    && AppSettings.Holder.INSTANCE.isStartEasytouchEnabled()
                    && PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
                startFloatWindow = true;
            } else {
                startFloatWindow = false;
            }
            if (startFloatWindow) {
                Intent serviceIntent = new Intent(this, EasyTouchService.class);
                serviceIntent.putExtra("tag_revert_float_button_from_status_bar", fromStatusBar);
                startService(serviceIntent);
            } else {
                if (fromStatusBar) {
                    // Any failure to broadcast is swallowed, so callers never see an exception
                    // from this path.
                    try {
                        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
                        intent.putExtra("tag_where_float_button_type", 1);
                        intent.putExtra("tag_shown_float_button_type", true);
                        sendBroadcast(intent);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * A callback that is already in the list is ignored, so each callback is notified once per
     * reading.
     */
    public final void addOrientationCallback(OrientationCallback callback) {
        if (!this.orientationCallbacks.contains(callback)) {
            this.orientationCallbacks.add(callback);
        }
    }

    /**
     * Does nothing until enableOrientationListener has created the listener.
     */
    public final void disableOrientationListener() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    /**
     * Creates the listener once and reuses it. Enabling it after disableOrientationListener
     * resumes the same instance.
     */
    public final void enableOrientationListener() {
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationListener(getApplicationContext());
        }
        this.orientationListener.enable();
    }

    public interface OrientationCallback {
        void onOrientationChanged2(int orientation);
    }

    public final class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            // The reading is stored before the callbacks run, so they can also read
            // lastOrientation.
            ETApplication.this.lastOrientation = orientation;
            Iterator<OrientationCallback> iterator = ETApplication.this.orientationCallbacks.iterator();
            while (iterator.hasNext()) {
                OrientationCallback callback = iterator.next();
                callback.onOrientationChanged2(orientation);
            }
        }
    }

}
