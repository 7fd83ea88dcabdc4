/*
 * Serves as a short-lived trampoline behind push notifications. It reads the action and message id
 * from the intent extras and reports the click in the background when a network is available. It
 * then opens the screen, store page or URL that the action names, broadcasts
 * "<package>.action_notifyappstart" and finishes. The action strings match those GcmIntentService
 * puts in the bundle, and a missing or unknown action opens nothing but still sends the broadcast.
 */
package com.calbevex.easytouch.pushmessage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.calbevex.easytouch.application.SplashActivity;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.pushmessage.gcm.StatisticReporter;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.theme.view.activity.ThemePreviewActivity;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;
import com.calbevex.simpletools.common.log.LogUtil;
import com.tracking.analytics.Analytics;

public class NotifyControlActivity extends  AppCompatActivity
{
	/**
	 * Assigned before the reporting thread starts, because that thread reads it.
	 */
	String msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Window window = this.getWindow();
	    // Allows the target screen to open over the lock screen when the notification is tapped
	    // there.
	    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
	    	      |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String action = (bundle == null) ? null : bundle.getString("action");
		if (bundle != null) {
			msgId = bundle.getString("msgid");
		}
		if (NetworkUtils.isNetworkAvailable(NotifyControlActivity.this)) {
			// Reporting runs off the main thread. Failures are logged and sent to analytics
			// without affecting navigation.
			new Thread() {

				@Override
				public final void run() {
					try {
						StatisticReporter.report(getApplicationContext(), msgId,
								"click");
					} catch (Exception e) {
						LogUtil.error("NotifyControlActivity", e);
						Analytics.logException(getApplicationContext(), e);
						e.printStackTrace();
					}
				}
			}.start();
		}

		if ("com.calbevex.easytouch.intent.notify.go_activity".equals(action)) {
			String str_name = (bundle==null)? "" : bundle.getString("activityname");

			// activityname is a class name from the push payload, resolved inside this package; if
			// it cannot be started the error is only logged.
			Intent intent_jfe = buildComponentIntent(NotifyControlActivity.this, str_name);
			try{
				startActivity(intent_jfe);
			}catch(Exception e){
				LogUtil.error("NotifyControlActivity", e);
			}
		}
		else if ("com.calbevex.easytouch.intent.notify.go_app".equals(action)) {
			Intent intent_jfe = new Intent();
			ComponentName cn = new ComponentName(getApplicationContext(),
							SplashActivity.class);
			intent_jfe.setComponent(cn);
			intent_jfe.setAction(Intent.ACTION_MAIN);
			intent_jfe.addCategory(Intent.CATEGORY_LAUNCHER);
			intent_jfe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_jfe);
			
		} else if ("com.calbevex.easytouch.intent.notify.go_custom_market".equals(action)) {
			String appName = (bundle==null)? "" : bundle.getString("packagename");
			
			Intent intent_jfe = new Intent(Intent.ACTION_VIEW);
            // Opens the store listing for the package taken from the push's market field.
            intent_jfe.setData(Uri.parse("market://details?id=" + appName));
            try{
                startActivity(intent_jfe);
            }catch(Exception e){
                LogUtil.error("NotifyControlActivity", e);
            }
            
		}else if ("com.calbevex.easytouch.intent.notify.go_custom_pushtheme".equals(action)) {
			String str_name = (bundle==null)? "" : bundle.getString("themename");
			
			Intent intent_jfe = buildComponentIntent(NotifyControlActivity.this, ThemeShopActivity.class.getName());
			intent_jfe.putExtra("pushtheme_flag", true);
			intent_jfe.putExtra("pushtheme_name", str_name);
			intent_jfe.putExtra("messageid", msgId);
			// The theme-push flag in ServicePrefs is cleared only when a network is available.
			if (NetworkUtils.isNetworkAvailable(NotifyControlActivity.this)) {
				ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(false);
			}
            startActivity(intent_jfe);
            
		}else if ("com.calbevex.easytouch.intent.notify.go_custom_pushthemedetail".equals(action)) {
			Intent intent_jfe = buildComponentIntent(NotifyControlActivity.this, ThemePreviewActivity.class.getName());
			if (bundle!=null) {
				// The whole incoming bundle, including themeBean, pushTheme_flag and messageid, is
				// forwarded to the preview screen.
				intent_jfe.putExtras(bundle);
			}
			if (NetworkUtils.isNetworkAvailable(NotifyControlActivity.this)) {
				ServicePrefs.InstanceHolder.INSTANCE.setThemePushMessageExist(false);
			}
			startActivity(intent_jfe);
		}else if ("com.calbevex.easytouch.intent.notify.go_url".equals(action)) {
			String str_name = (bundle==null)? "" : bundle.getString("url");
			Uri uri = Uri.parse(str_name);
			
			Intent intent_jfe = new Intent(android.content.Intent.ACTION_VIEW, uri);
			try{
				startActivity(intent_jfe);
			}catch(Exception e){
				LogUtil.error("NotifyControlActivity", e);
			}
		}
		Intent intent_c = new Intent(getPackageName() + ".action_notifyappstart");
		intent_c.putExtra("pkgName", getPackageName());
		// Sent whatever the action, matching the delete intent that GcmIntentService attaches,
		// just before the trampoline closes.
		sendBroadcast(intent_c);
		finish();
	}
	
	/**
	 * Builds an explicit launch intent for a class, named by string, in this app's package;
	 * whether the class exists is not checked.
	 */
	private static Intent buildComponentIntent(Context context, String componentName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		ComponentName cn = new ComponentName(context.getPackageName(),
				componentName);
		intent.setComponent(cn);
		return intent;
	}
	
}
