/*
 * Accessibility service that performs the global Back action and turns events from monitored
 * packages into broadcasts to this app. A notification event becomes an EasyTouchMessage, sent
 * only when the notification switch is on and its flags pass MessageAppChecker's check. The other
 * handled event type sends the package name as an app-start action. The monitored packages and
 * switch state are static fields of MessageAppChecker, loaded in onCreate and applied by
 * configureServiceInfo in onServiceConnected, both only below API 18.
 */
package com.calbevex.easytouch;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.bean.EasyTouchMessage;
import com.calbevex.easytouch.messagenotification.appsettings.NotifyAppSettings;
import com.calbevex.easytouch.messagenotification.helper.MessageAppChecker;

/**
 * 基于辅助服务模拟Back操作
 */
public class EasyTouchAccessibilityService extends AccessibilityService {
	private static final String TAG = EasyTouchAccessibilityService.class.getSimpleName();
	Handler handler = new Handler();
	BroadcastReceiver receiver = new BackActionReceiver(this);

	/**
	 * Returns 1 when the system accepted the global Back action and 0 when it refused or threw;
	 * the exception is printed, not rethrown.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final int performBackAction() {
		int result = 0;
		try {
			if (performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)) {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Replaces the static monitored-package set with a fresh load, which onAccessibilityEvent and
	 * configureServiceInfo both read.
	 */
	public final void refreshPackageNames() {
		MessageAppChecker.monitoredPackages = MessageAppChecker
				.loadMonitoredPackages(this.getApplicationContext());
	}

	final void configureServiceInfo() {
		AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
		serviceInfo.eventTypes = 96;
		serviceInfo.feedbackType = 16;
		// Events of one type that arrive closer together than 100 ms are held back and delivered
		// together by the framework.
		serviceInfo.notificationTimeout = 100L;
		// A null package list makes the framework deliver events from every package; otherwise
		// events are limited to the monitored set.
		if (MessageAppChecker.monitoredPackages == null
				|| MessageAppChecker.monitoredPackages.size() <= 0) {
			serviceInfo.packageNames = null;
		} else {
			serviceInfo.packageNames = (String[]) MessageAppChecker.monitoredPackages
					.toArray(new String[MessageAppChecker.monitoredPackages
							.size()]);
		}
		this.setServiceInfo(serviceInfo);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Null events and events with an empty text list are dropped before any type check; the
		// first text item becomes the message content.
		boolean getText = event != null && event.getText().size() > 0;
		if (!getText) {
			return;
		}
		int eventType = event.getEventType();
		String pkgName = (String) event.getPackageName();
		CharSequence text = (CharSequence) event.getText().get(0);

		if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			boolean notifEnabled = MessageAppChecker.notificationsEnabled;
			if (!notifEnabled) {
				return;
			}

			// A null or empty set drops every notification here, just like a package that is
			// outside the set.
			if ((MessageAppChecker.monitoredPackages == null
					|| MessageAppChecker.monitoredPackages.size() <= 0
					|| !MessageAppChecker.monitoredPackages.contains(pkgName))) {
				return;
			}
			Parcelable parcelableData = event.getParcelableData();
			if (parcelableData instanceof Notification) {
				Notification notification = (Notification) parcelableData;
				// The notification's flags decide whether it is forwarded; rejected ones are
				// ignored silently.
				boolean isgiveSound = MessageAppChecker.isNotificationAllowed(notification.flags);
				if (isgiveSound) {
					EasyTouchMessage fooNotification = new EasyTouchMessage();
					fooNotification.content = text.toString();
					fooNotification.packageName = pkgName;
					fooNotification.contentIntent = notification.contentIntent;
					fooNotification.time = notification.when;
					try {
						// Only message apps get an icon. The remote content view is inflated into
						// a throwaway layout, and the last direct child ImageView holding a
						// BitmapDrawable wins. An exception here leaves the icon unset and the
						// broadcast below still goes out.
						if (!TextUtils.isEmpty(pkgName)
								&& MessageAppChecker.isMessageApp(pkgName)) {
							RelativeLayout mProperView = new RelativeLayout(
									this.getApplicationContext());
							View localView = notification.contentView.apply(
									this.getApplicationContext(), mProperView);
							ViewGroup layout = (ViewGroup) localView;
							if (layout != null) {
								for (int i = 0; i < layout.getChildCount(); i++) {
									View child = layout.getChildAt(i);
									if (child instanceof ImageView) {
										if (((ImageView) child).getDrawable() != null) {
											Drawable drawable = ((ImageView) child)
													.getDrawable();
											if (drawable instanceof BitmapDrawable) {
												fooNotification.icon = ((BitmapDrawable) drawable)
														.getBitmap();
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// setPackage limits delivery to receivers inside this app.
					try {
						Intent intent = new Intent("com.calbevex.easytouch.action_capture_notification");
						intent.setPackage(this.getApplicationContext().getPackageName());
						intent.putExtra("easytouchMessage", fooNotification);
						this.getApplicationContext().sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (eventType == 32) {
			// Unlike the notification branch, this one does not depend on the notification switch.
			if (!TextUtils.isEmpty(pkgName)
					&& MessageAppChecker.monitoredPackages != null
					&& MessageAppChecker.monitoredPackages.contains(pkgName)) {
				Intent intent = new Intent("com.calbevex.easytouch.action_notifyappstart");
				intent.setPackage(getPackageName());
				intent.putExtra("pkgName", pkgName);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(
				"com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_BACK");
		// Below API 18 the service also listens for app-list and switch changes and preloads the
		// app list, monitored packages and switch state. On newer versions it only listens for the
		// back action.
		if (Build.VERSION.SDK_INT < 18) {
			filter.addAction(
					"com.calbevex.easytouch.NOTIFY_APP_CHANGED");
			filter.addAction(
					"com.calbevex.easytouch.ACTION_NOTIFICATION_SWITCH_CHANGED");
			MessageAppChecker.allApps = NotifyAppSettings.getAllApps();
			refreshPackageNames();
			MessageAppChecker.notificationsEnabled = NotifyAppSettings
					.isNotificationSwitchOpen(getApplicationContext());
		}

		registerReceiver(receiver, filter, "com.calbevex.easytouch.permission.INTERNAL_BROADCAST", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		// Below API 18, the service info is rebuilt after the checker is initialized, so event
		// filtering follows the current monitored packages.
		if (Build.VERSION.SDK_INT < 18) {
			MessageAppChecker.initialize(this.getApplicationContext());
			configureServiceInfo();
		}
	}
}
