/*
 * Listens for posted and removed notifications and keeps only those that pass the receive setting,
 * are clearable and come from a package in enabledPackages. It reports them on EventDispatcher as
 * event 15, with code 1 for posted and code 2 for removed. Posted ones are worked on in
 * NotificationPostTask, and removals in the callback itself. enabledPackages is read from
 * ServicePrefs in onCreate, seeded by NotifyServiceInitTask when never set, and re-read on event
 * 28 code 3; codes 1 and 2 of event 28 cancel one or all notifications.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.nio.ByteBuffer;
import java.util.List;

@SuppressLint("NewApi")
public class NotifyAccessibilityForJBMR3 extends NotificationListenerService
		implements EventDispatcher.EventListener {
	
	String tag = "NotifyAccessibilityForJBMR3";
	private NotificationBroadcastReceiver notificationReceiver;
	ServicePrefs settings = ServicePrefs.InstanceHolder.INSTANCE;
	/**
	 * Replaced as a whole by onEvent and NotifyServiceInitTask; volatile makes a newly assigned
	 * list visible to readers on other threads.
	 */
	volatile List<String> enabledPackages;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationReceiver = new NotificationBroadcastReceiver();
		IntentFilter filter = new IntentFilter("com.calbevex.easytouch.command_removeall_notification");
		filter.addAction("com.calbevex.easytouch.command_remove_notification");
		filter.addAction("com.calbevex.easytouch.NOTIFICATION_APP_CHANGED");
		// Only senders holding the internal broadcast permission reach this receiver; onDestroy
		// unregisters it.
		registerReceiver(notificationReceiver, filter, "com.calbevex.easytouch.permission.INTERNAL_BROADCAST", null);
		
		enabledPackages = settings.getNotificationedApps();
		// No apps chosen yet: fill in the preset list in the background
		if (enabledPackages == null
				|| enabledPackages.isEmpty() && !settings.hasSetNotificationApps()) {
			// Since && binds tighter than ||, this runs when the list is null, or when it is empty
			// and presets were never written; an empty list saved after seeding stays empty.
			TaskRunner.execute(2, new NotifyServiceInitTask(this));
		}
		
		Intent intent = new Intent("com.calbevex.easytouch.ACTION_NOTIFY_SERVICE_START");
		try {
			sendBroadcast(intent);
		} catch (Exception e) {
			// If the broadcast throws, it is resent to dynamically registered receivers only.
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(intent);	
		}
		
		// Event 28 commands are handled in onEvent.
		EventDispatcher.getInstance().register(28, this);
		
		ETApplication.getInstance().startFloatButton(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(notificationReceiver);
		EventDispatcher.getInstance().unregister(28, this);
	}
	
	@Override
	public void onNotificationPosted(final StatusBarNotification notification) {
		TaskRunner.execute(0, new NotificationPostTask(this, notification));
	}

	/**
	 * Tries three sources and stops at the first valid bitmap: the android.R.id.icon ImageView of
	 * the inflated contentView, then the small icon resource read from the posting package, then
	 * any direct ImageView child of the inflated view. A valid result is scaled to 48 by 48;
	 * otherwise the last result, possibly null, is returned.
	 */
	final Bitmap getNotificationIcon(Notification notification,
			String packageName) {
		Bitmap result = null;
		try {
			// Any Throwable from here on is caught below and ends the search with the current
			// result.
			ViewGroup localView = notification.contentView == null ? null
					: (ViewGroup) notification.contentView.apply(
					this.getApplicationContext(), new RelativeLayout(
							this.getApplicationContext()));
			if (localView != null) {
				View iconView = localView.findViewById(android.R.id.icon);
				if (iconView instanceof ImageView) {
					Bitmap localBitmap = getImageViewBitmap((ImageView) iconView);
					result = localBitmap;
				}
			}
			if (!isValidBitmap(result)) {
				Context packageContext = ETApplication.getInstance()
						.createPackageContext(packageName, 0);
				if (packageContext != null) {
					int iconId = notification.extras
							.getInt(Notification.EXTRA_SMALL_ICON);
					// A missing small-icon extra reads as 0, so the icon field is used instead.
					if (iconId <= 0) {
						iconId = notification.icon;
					}
					Drawable localDrawable = packageContext.getResources()
							.getDrawable(iconId);
					result = getDrawableBitmap(localDrawable);
				}
			}
			if (!isValidBitmap(result) && null != localView) {
				for (int idx = 0; idx < localView.getChildCount() && !isValidBitmap(result); idx++) {
					View iconView = localView.getChildAt(idx);
					if (iconView instanceof ImageView) {
						result = getImageViewBitmap((ImageView) iconView);
					}
				}
			}
		} catch (Throwable localThrowable) {
			ThrowableExtension.printStackTrace(localThrowable);
		}
		if (isValidBitmap(result)) {
			result = DrawableUtils.scale(result, 48.0, 48.0);
		}
		return result;
	}

	private static final boolean isValidBitmap(Bitmap paramBitmap) {
		return (null != paramBitmap) && (!paramBitmap.isRecycled()) 
				&& (paramBitmap.getWidth() > 0) && (paramBitmap.getHeight() > 0);
	}

	private static final Bitmap getImageViewBitmap(ImageView view) {
		Drawable localDrawable = view.getDrawable();
		Bitmap result = null;
		if (localDrawable != null) {
			result = getDrawableBitmap(localDrawable);
		}
		return result;
	}

	// Accepts the bitmap only if one of its first 1500 pixel bytes is positive
	private static final Bitmap getDrawableBitmap(Drawable drawable) {
		Bitmap rlt = null;
		// Non-bitmap drawables yield null, sending getNotificationIcon on to its next source.
		if ((drawable instanceof BitmapDrawable)) {
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) drawable;
			Bitmap localBitmap = localBitmapDrawable.getBitmap();
			if (null != localBitmap) {
				ByteBuffer localByteBuffer = ByteBuffer.allocate(localBitmap
						.getByteCount());
				localBitmap.copyPixelsToBuffer(localByteBuffer);
				byte[] arrayOfByte = localByteBuffer.array();
				// Bytes are signed, so only values 1 to 127 count: an all-zero, fully transparent
				// start is rejected, as is one whose first 1500 bytes are all 0x80 or above.
				int fx = Math.min(1500, arrayOfByte.length);
				int i = 0;
				Boolean result = false;
				while (i < fx) {
					if (arrayOfByte[i] > 0) {
						result = true;
						break;
					}
					i++;
				}
				if (result) {
					rlt = localBitmap;
				}
			}
		}
		return rlt;
	}

	@Override
	public void onNotificationRemoved(final StatusBarNotification notification) {
		// Same filter as NotificationPostTask.run; the two must stay alike so each reported post
		// can also be reported as removed.
		if (null != notification
				&& !TextUtils.isEmpty(notification.getPackageName())
				&& null != notification.getNotification()
				&& settings.isReceiveNotificationedEnable()
				&& ActivityLauncher.isClearable(notification.getNotification().flags)
				&& null != enabledPackages && !enabledPackages.isEmpty()
				&& enabledPackages.contains(notification.getPackageName())) {
			Notification paramNotification = notification.getNotification();
			// Carries only ticker text, package, id, tag and key; it has no extras, icon, time or
			// intent.
			final EasyTouchMessage message = new EasyTouchMessage();
			message.message = paramNotification.tickerText != null ? paramNotification.tickerText
					.toString() : "";
			message.pkgName = notification.getPackageName();
			message.id = notification.getId();
			message.tag = notification.getTag();
			
			if (Build.VERSION.SDK_INT >= 20) {
				message.key = notification.getKey();
			}
			
			TaskRunner.execute(0, new Runnable() {

				@Override
				public void run() {
					EventDispatcher.getInstance().dispatch(
							15,
							Integer.valueOf(2),
							message);
				}});
		}
	}

	@Override
	public void onEvent(int eventType, Object what, Object obj) {
	    // Both casts come before the type check, so every event delivered here needs an Integer
	    // code and an Intent or null.
	    Integer arg1 = (Integer) what;
	    Intent intent = (Intent) obj;
	    if (eventType == 28) {
	      switch (arg1) {
	      case 1:
	        try {
	        	// Below API 21 the notification is cancelled by package, tag and id, with id
	        	// defaulting to 0; from 21 on it is cancelled by key.
	        	if (Build.VERSION.SDK_INT < 21) {
					cancelNotification(intent.getStringExtra("pkgName"), intent.getStringExtra("tag"), intent.getIntExtra("id", 0));
				} else {
					cancelNotification(intent.getStringExtra("key"));
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} 
	        break;
	      case 2:
	        try {
	        	cancelAllNotifications();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} 
	        break;
	      case 3:
	    	// Later posted and removed notifications are filtered against this reloaded list.
	    	enabledPackages = settings.getNotificationedApps();
	        break;
	      default:
	      }
	    }
	}
	
	static final void dispatchPostedMessage(EasyTouchMessage message) {
		EventDispatcher.getInstance().dispatch(
				15,
				Integer.valueOf(1),
				message);
	}
}
