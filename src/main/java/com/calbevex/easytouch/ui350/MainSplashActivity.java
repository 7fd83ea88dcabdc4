/*
 * Entry splash that first makes sure the floating-window permission is granted on several ROM
 * families before showing anything. onCreate checks the ROM. When the float window is off, it
 * opens that ROM's permission screen, posts a delayed code to splashHandler and finishes. Next, on
 * devices that need an initial permission, it opens that setting once and returns without a
 * layout, and onResume builds the splash when the user comes back. On the normal path it sets the
 * layout, loads settings on a background thread if needed and schedules message 1 for two seconds
 * later; markNavigated and openMainOrShowGuide are static helpers that take the activity as
 * argument.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.simpletools.common.BaseServiceActivity;
import com.calbevex.simpletools.common.NetworkChecker.CacheHelper;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

public class MainSplashActivity extends BaseServiceActivity {
    private static final String TAG = MainSplashActivity.class.getSimpleName();

    private View splashView;
    /**
     * Set only through markNavigated.
     */
    boolean navigated = false;
    /**
     * Stays true until the splash layout has been built once. onResume builds the layout only
     * while this is still true, so returning from settings a second time does not rebuild it.
     */
    private boolean firstLaunch = true;
    /**
     * Receives every delayed code posted here: 1 from migratePreferences, and 9 to 13, 101 and 102
     * from onCreate's permission paths.
     */
    Handler splashHandler = new MainSplashHandler(this);

    /**
     * Besides scheduling message 1 after 2000 ms, this resets hide_when_screen_off to false for
     * users upgrading from one specific earlier version while the open status is on. The version
     * compared is 2.0.0 when the package name contains quicktouch, and 4.0.0 otherwise. With no
     * stored preVersionName, the default 1.0.0 matches neither, so nothing changes.
     */
    private void migratePreferences() {
        splashHandler.sendEmptyMessageDelayed(1, 2000);
        boolean openStatus = SettingsHelper.getInstance().getOpenStatus();
        String packageName = getApplication().getPackageName();
        String preVersionName = PreferenceUtil.getString(
                "preVersionName", "1.0.0");
        if (packageName.contains("quicktouch")) {
            if (openStatus && "2.0.0".equals(preVersionName)) {
                SettingsHelper.getInstance();
                PreferenceUtil.putBoolean("hide_when_screen_off", false);
            }
        } else if (openStatus && "4.0.0".equals(preVersionName)) {
            SettingsHelper.getInstance();
            PreferenceUtil.putBoolean("hide_when_screen_off", false);
        }
    }

    /**
     * Records that navigation happened; the result is always true.
     */
    static boolean markNavigated(MainSplashActivity activity) {
        activity.navigated = true;
        return true;
    }

    final void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(),
                ClientMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * If the guide is not done, the task is moved to the back and GuideHelper shows the guide with
     * a GuideFinishListener bound to this activity; the activity is not finished on that path.
     * Otherwise the main screen is opened and the splash finishes.
     */
    static void openMainOrShowGuide(MainSplashActivity activity) {
        SettingsHelper.getInstance();
        if (!SettingsHelper.isGuideDone(activity)) {
            GuideFinishListener listener = new GuideFinishListener(activity);
            activity.moveTaskToBack(true);
            GuideHelper.showGuide(activity.getApplicationContext(), listener);
        } else {
            activity.openMainActivity();
            activity.finish();
        }
    }

    /**
     * Starts LoadingRunnable on a new plain thread only when SettingsHelper reports that the
     * settings are not loaded yet; nothing here waits for that thread.
     */
    private void loadInBackground() {
        boolean loaded = SettingsHelper.isLoaded(getApplicationContext());
        if (!loaded) {
            new Thread(new LoadingRunnable(this)).start();
        }
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish suppresses the exit animation;
     * onCreate and onDestroy do the same.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先禁掉启动时候的动画
        overridePendingTransition(0, 0);
        String rom = DeviceUtil.getEmuiVersion();
        boolean IS_EMUI_4_0 = false;
        // The flag is set for any ROM string with the checked prefix that sorts at or after the
        // 3.0 literal in String.compareTo order. For example, the literal compared with a 4.1
        // string gives -1, so the flag is true; the exact 3.0 string gives 0, also true; a 2.3
        // string gives 1, so the flag stays false.
        if (!TextUtils.isEmpty(rom) && rom.startsWith("EmotionUI_") && "EmotionUI_3.0".compareTo(rom) <= 0) {
            IS_EMUI_4_0 = true;
        }
        // The rom null check guards the rom.equalsIgnoreCase call below. The branches of this
        // if/else-if chain are exclusive, so at most one ROM family's screen is opened.
        if (rom != null && (IS_EMUI_4_0 || "EMUI2.3".equalsIgnoreCase(rom))) {
            boolean enabled = DeviceUtil.isFloatWindowEnabled(getApplicationContext());
            // With the float window off, the matching system screen is opened and a code is posted
            // after 6 × 100 = 600 ms: 10 for the exact 3.0 string, 11 for the other strings. The
            // splash then finishes without building its layout. A failed launch is only logged,
            // except in the newer-version case, which falls back to
            // DeviceUtil.openFallbackSetting.
            if (!enabled) {
                if (IS_EMUI_4_0) {
                    if (rom.equalsIgnoreCase("EmotionUI_3.0")) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.huawei.systemmanager",
                                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        splashHandler.sendEmptyMessageDelayed(10, 6 * 100l);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.huawei.systemmanager",
                                    "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DeviceUtil.openFallbackSetting(MainSplashActivity.this);
                        }
                        splashHandler.sendEmptyMessageDelayed(11, 6 * 100l);
                    }
                } else if ("EMUI2.3".equalsIgnoreCase(rom)) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.SystemManagerMainActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    splashHandler.sendEmptyMessageDelayed(11, 6 * 100l);
                }

                finish();
                return;
            } else {
                // With the float window already on, a broadcast asks EasyTouchService to show the
                // floating button with force_show 0, and startup continues to the permission step.
                Intent intent = new Intent();
                intent.setAction(EasyTouchService.ACTION_SHOW_FLOATBUTTON);
                intent.putExtra("force_show", 0);
                sendBroadcast(intent);
            }
        } else if (DeviceUtil.isMiui()) {

            // Same pattern for the next ROM check: when the float window is off, the permission
            // editor (V6) or the app details screen is opened, with general Settings as the last
            // resort. Code 13 is then posted after 100 ms, or code 12 after 200 ms, and the splash
            // finishes.
            boolean enabled = DeviceUtil.isFloatWindowEnabled(getApplicationContext());
            if (!enabled) {
                boolean isMiuiV6 = DeviceUtil.isMiuiV6();
                if (isMiuiV6) {
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    splashHandler.sendEmptyMessageDelayed(13, 1 * 100l);
                } else {
                    //启动应用详情
                    Intent i = new Intent();
                    // App details have a public action from API 9. On older releases the settings
                    // component is started directly and the package is passed as an extra, keyed
                    // pkg on API 8 and by the longer key below that.
                    int apiLevel = Build.VERSION.SDK_INT;
                    if (apiLevel >= 9) { // above 2.3
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(),
                                null);
                        i.setData(uri);
                    } else { // below 2.3
                        final String appPkgName = (apiLevel == 8 ? "pkg"
                                : "com.android.settings.ApplicationPkgName");
                        i.setAction(Intent.ACTION_VIEW);
                        i.setClassName("com.android.settings",
                                "com.android.settings.InstalledAppDetails");
                        i.putExtra(appPkgName, getPackageName());
                    }
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    splashHandler.sendEmptyMessageDelayed(12, 2 * 100l);
                }
                finish();
                return;
            }
        } else if (DeviceUtil.getFlymeVersion().contains("flymeos4")) {
            // The last three branches match markers in the version string. Each opens its security
            // or app-ops screen when the float window is off, posts code 9 after 200 ms and
            // finishes; when the window is on, control falls through to the permission step.
            boolean enabled = DeviceUtil.isFloatWindowEnabled(getApplicationContext());
            if (!enabled) {
                try {
                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");

                    intent.setClassName("com.meizu.safe",
                            "com.meizu.safe.security.AppSecActivity");
                    intent.putExtra("packageName", getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                splashHandler.sendEmptyMessageDelayed(9, 2 * 100l);
                finish();
                return;
            }
        } else if (DeviceUtil.getFlymeVersion().contains("flymeos3")) {
            boolean enabled = DeviceUtil.isFloatWindowEnabled(getApplicationContext());
            if (!enabled) {
                try {
                    Intent intent = new Intent(
                            "android.settings.APP_OPS_SETTINGS");
                    intent.setClassName("com.android.settings",
                            "com.android.settings.Settings$AppControlSettingsActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    e.printStackTrace();
                }
                splashHandler.sendEmptyMessageDelayed(9, 2 * 100l);
                finish();
                return;
            }
        } else if (DeviceUtil.getFlymeVersion().contains("flymeos5")) {
            boolean enabled = DeviceUtil.isFloatWindowEnabled(getApplicationContext());
            if (!enabled) {
                try {
                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                    intent.putExtra("packageName", getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                splashHandler.sendEmptyMessageDelayed(9, 2 * 100l);
                finish();
                return;
            }
        }

        // On devices that need an initial permission, the first of the two checks that applies
        // opens its settings screen, and only once: the requested flag is stored straight after.
        // The requesting flag marks the next onResume as the one caused by this launch. The posted
        // code, 101 or 102, matches the type values handled by InitialSettingActivity. onCreate
        // then returns without a layout and without finishing, so onResume can build the splash.
        if (DeviceUtil.needsInitialPermission()) {
            if (DeviceUtil.needsPermission(getApplicationContext())
                    && !SettingsHelper.isPermissionRequested(getApplicationContext())) {
                DeviceUtil.openPermissionSetting(getApplicationContext());
                SettingsHelper.setPermissionRequested(getApplicationContext());
                SettingsHelper.setRequestingPermission(getApplicationContext(), true);
                splashHandler.sendEmptyMessageDelayed(101, 2 * 100l);
                return;
            } else if (DeviceUtil.needsPermissionEx(getApplicationContext())
                    && !SettingsHelper.isPermissionRequested(getApplicationContext())) {
                DeviceUtil.openPermissionSettingEx(getApplicationContext());
                SettingsHelper.setPermissionRequested(getApplicationContext());
                SettingsHelper.setRequestingPermission(getApplicationContext(), true);
                splashHandler.sendEmptyMessageDelayed(102, 2 * 100l);
                return;
            }
        }

        // Normal path: build the splash, start loading and schedule message 1.
        setContentView(R.layout.main_splash);

        splashView = findViewById(R.id.splash_view);
        loadInBackground();
        migratePreferences();
        // Cleared here on the normal path, so onResume's reload can only run after the permission
        // early return.
        firstLaunch = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. In that first call the requesting flag is still
        // true, so no branch matches and the flag is simply cleared at the end. On the next
        // resume, when the user comes back from settings, requested is true, requesting is false
        // and firstLaunch is still true, so the splash is built here. Taken together, the two
        // conditions accept every combination of needsPermission and needsPermissionEx, so the
        // outcome depends only on the flags.
        if (DeviceUtil.needsInitialPermission()) {
            if ((DeviceUtil.needsPermission(getApplicationContext())
                    || !DeviceUtil.needsPermissionEx(getApplicationContext()))
                    && SettingsHelper.isPermissionRequested(getApplicationContext())
                    && !SettingsHelper.isRequestingPermission(getApplicationContext()) && firstLaunch) {
                setContentView(R.layout.main_splash);
                splashView = findViewById(R.id.splash_view);
                loadInBackground();
                migratePreferences();
                firstLaunch = false;
            } else if (DeviceUtil.needsPermissionEx(getApplicationContext())
                    && SettingsHelper.isPermissionRequested(getApplicationContext())
                    && !SettingsHelper.isRequestingPermission(getApplicationContext()) && firstLaunch) {
                setContentView(R.layout.main_splash);
                splashView = findViewById(R.id.splash_view);
                loadInBackground();
                migratePreferences();
                firstLaunch = false;
            }
            // Clearing the flag here is what lets the following resume take one of the branches
            // above.
            if (SettingsHelper.isRequestingPermission(getApplicationContext())) {
                SettingsHelper.setRequestingPermission(getApplicationContext(), false);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears CacheHelper each time the splash stops being visible.
        CacheHelper.clear();
    }

}
