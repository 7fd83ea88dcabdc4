/*
 * Launch screen that, after a 2000 ms wait, either shows the welcome guide or moves on. Moving on
 * needs overlay permission. Without it, a settings page opens and the activity finishes. With it,
 * the main activity starts once ETApplication stops initializing, and the float button is
 * requested. While the init-setting view is visible, onResume refreshes the permission state in
 * both views and onPause resets its hints.
 */
package com.calbevex.easytouch.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.guide.view.InitSettingView;
import com.calbevex.easytouch.module.guide.view.WelcomeGuideView;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.guide)
    WelcomeGuideView mGuideView;
    @BindView(R.id.init_setting)
    InitSettingView mInitSettingView;

    @Override
    protected final int getLayoutResId() {
        return R.layout.splash_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources suppress the window transition when this activity opens.
        overridePendingTransition(0, 0);
        // Binding must come before the two fields are used; otherwise they are still null.
        ButterKnife.bind(this);
        // Both views start hidden. ShowGuideTask reveals the guide and later slides the
        // init-setting view in.
        mGuideView.setVisibility(View.GONE);
        mInitSettingView.setVisibility(View.INVISIBLE);
        if (AppSettings.Holder.INSTANCE.isShowWelcomeGuide()) {
            TaskRunner.post(0, new ShowGuideTask(this), 2000L);
        } else {
            navigateNext(2000L);
        }
    }

    /**
     * The permission checked is SYSTEM_ALERT_WINDOW, the same one startFloatButton requires.
     */
    void navigateNext(long delayMillis) {
        if (!PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
            SettingsNavigator.openSettings(this, 9);
            finish();
        } else {
            TaskRunner.post(0, new MainActivityLauncher(this), delayMillis);
            // The float button is requested with fromStatusBar true. startFloatButton itself does
            // nothing while initialization is pending.
            TaskRunner.post(0, () -> ETApplication.getInstance().startFloatButton(true));
        }
    }

    /**
     * Holds the activity weakly, so a pending post does not keep a finished splash alive. If the
     * activity has been collected, nothing launches.
     */
    private static final class MainActivityLauncher implements Runnable {
        private final WeakReference<Activity> activityRef;

        public MainActivityLauncher(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            // Re-posts itself every 200 ms while isInitializing is true. For example, if a restore
            // ends 500 ms after the first check, the launch happens at the 600 ms check.
            if (ETApplication.isInitializing) {
                TaskRunner.post(0, this, 200L);
                return;
            }
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent(activity, ClientMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Finishing removes the splash from the back stack once the main activity is
                // started.
                activity.finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks overlay permission on each resume, for example after the user returns from the
        // settings page, and updates both views.
        if (mInitSettingView.getVisibility() == View.VISIBLE) {
            boolean isGranted = PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW");
            mInitSettingView.onFloatWindowStateChanged(isGranted);
            mGuideView.setNextBtnEnable(isGranted);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInitSettingView.getVisibility() == View.VISIBLE) {
            mInitSettingView.resetAllHints();
        }
    }
}
