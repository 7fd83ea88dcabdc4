/*
 * Pass-through activity opened from a push notification; it shows no UI of its own. It reads the
 * action and msgid extras that PushNotifier put on the PendingIntent and reports a click. It then
 * starts whatever the action names: an activity in this app, the app's splash screen, a store
 * page, the theme shop, a theme preview or a URL. Afterwards it broadcasts an app-start intent
 * with this package name and finishes.
 */
package com.calbevex.easytouch.module.pushmessage;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.pushmessage.gcm.StatisticReporter;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.theme.view.activity.ThemePreviewActivity;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

public class HandleNotificationActivity extends AppCompatActivity{
    private static final String TAG = HandleNotificationActivity.class.getSimpleName();
    private String msgId;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity appear over the lock screen and dismiss the keyguard, so a tap from
        // the lock screen can go straight to its target.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Bundle data = getIntent().getExtras();
        // With no extras nothing below runs, including the click report, the broadcast and
        // finish().
        if (data == null) {
            return;
        }
        this.action = data.getString("action");
        this.msgId = data.getString("msgid");
        // The click is reported before branching, so it is counted even when the action matches no
        // branch.
        StatisticReporter.report(this, this.msgId, StatisticReporter.CLICK_TYPE);
        // Each branch compares the full action string, which PushNotifier always sets to one of
        // its full constants.
        if (PushNotifier.GO_ACTIVITY.equals(this.action)) {
            Bundle bundle = data;
            if (bundle != null) {
                String activityName = bundle.getString("activityname");
                if (!TextUtils.isEmpty(activityName)) {
                    // activityname is a class name resolved inside this app's package by
                    // buildComponentIntent.
                    Intent intent = buildComponentIntent(this,activityName);
                    startActivity(intent);
                }
            }
        } else if (PushNotifier.GO_APP.equals(this.action)) {
            Intent intent = new Intent();
            // Opens the splash screen as a launcher-style MAIN intent in a new task.
            intent.setComponent(new ComponentName(getApplicationContext(), SplashActivity.class));
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (PushNotifier.GO_CUSTOM_MARKET.equals(this.action)) {
            String pkgName = data.getString("packagename");
            if (!TextUtils.isEmpty(pkgName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Opens the store page for the package through a market URI; if no app handles it,
                // the error is logged and the method goes on to broadcast and finish.
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.logException(TAG, e);
                }
            }
        } else if (PushNotifier.GO_CUSTOM_PUSHTHEME.equals(this.action)) {
            String packageName = data.getString("themename");
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = buildComponentIntent(this, ThemeShopActivity.class.getName());
                // The theme shop gets from_where 1, the theme name and the message id, so it can
                // tell that it was opened from this push.
                intent.putExtra("from_where", 1);
                intent.putExtra("pushtheme_flag", true);
                intent.putExtra("pushtheme_name", packageName);
                intent.putExtra("messageId", this.msgId);
                // The theme-push flag that PushNotifier set is cleared only when the network is
                // available.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(false);
                }
                startActivity(intent);
            }
        } else if (PushNotifier.GO_CUSTOM_PUSHTHEMEDETAIL.equals(this.action)) {
            Intent intent = buildComponentIntent(this, ThemePreviewActivity.class.getName());
            // Every extra from the notification is forwarded, including themeBean, pushTheme,
            // pushTheme_flag and messageid.
            intent.putExtras(data);
            if (NetworkUtils.isNetworkAvailable(this)) {
                ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(false);
            }
            startActivity(intent);
        } else if (PushNotifier.GO_URL.equals(this.action) && data != null) {
            // Any failure while parsing or starting the URL is logged instead of ending the method
            // early.
            try {
                String url = data.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
        }
        // Sent after every branch, including when nothing was started.
        Intent i = new Intent("com.calbevex.easytouch.action_notifyappstart");
        i.putExtra("pkgName", getPackageName());
        sendBroadcast(i);
        finish();
    }

    /**
     * Builds an explicit MAIN intent for a class inside this app's package.
     */
    private static Intent buildComponentIntent(Context context, String activityName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        return intent;
    }
}
