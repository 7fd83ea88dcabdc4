/*
 * Handles push messages from Google Cloud Messaging on a worker thread. Send-error and
 * deleted-message events become a plain notification. An ordinary message is unpacked from the
 * intent extras into a PushMessage and then copied into the shared PushNotifier singleton.
 * Depending on the open action, the notifier gets a content intent that routes taps through
 * NotifyControlActivity with an action string and the message id, or a mascot item is shown
 * directly. A notification is built only when a content intent was set, and the wakeful intent is
 * released once handling ends.
 */
package com.calbevex.easytouch.pushmessage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calbevex.easytouch.bean.ItemBean;
import com.calbevex.easytouch.bean.PushMessage;
import com.calbevex.easytouch.bean.PushTheme;
import com.calbevex.easytouch.data.AppUtils;
import com.calbevex.easytouch.notification.PushNotifier;
import com.calbevex.easytouch.notification.PushNotifier.IconLoadCallback;
import com.calbevex.easytouch.notification.PushNotifier.ShowNotificationThread;
import com.calbevex.easytouch.util.ConnectionChecker;
import com.calbevex.easytouch.util.ImageLoader;
import com.calbevex.easytouch.ui350.ThemeShopActivity;
import com.calbevex.simpletools.common.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	/**
	 * Both fields are assigned only in sendNotification; the push-message path builds its own
	 * local builder instead.
	 */
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Returns before completeWakefulIntent, which needs the intent.
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		new StringBuilder("extras.toString() ").append(extras);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Missing or empty extras skip all handling but still fall through to
		// completeWakefulIntent.
		if (extras != null && !extras.isEmpty()) {
			// Message types other than the three below are ignored.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString());
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				new StringBuilder("Completed work @ ").append(SystemClock.elapsedRealtime());
				// Post notification of received message.
				String str_content = extras.getString("content");
				String str_msgId = extras.getString("msgid");
				String str_title = extras.getString("title");
				String str_open_ac = extras.getString("open_ac");
				String str_ac_target = extras.getString("ac_target");
				String str_smallicon = extras.getString("smallicon");
				String str_bar_icon = extras.getString("bar_icon");
				String str_valid_time = extras.getString("valid_time");
				// Stays "0" when valid_time is absent or is not JSON with an "r" key; for example,
				// valid_time {"r":"5"} yields "5".
				String valid_time = "0";
				if (str_valid_time != null) {
					try {
						JSONObject vaildtime_JSONObject = new JSONObject(
								str_valid_time);
						valid_time = vaildtime_JSONObject.getString("r");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				PushMessage push = new PushMessage();
				push.title = str_title;
				push.msgId = str_msgId; // record this push message id
				push.content = str_content;
				push.barIcon = str_bar_icon;
				push.validTime = valid_time;
				// open_ac codes 1 to 5 map to go_app, go_activity, go_url, go_custom and
				// go_mascot, and ac_target fills whichever field that action needs. Any other
				// code, or none, leaves openAction unassigned.
				if (str_open_ac != null) {
					if (str_open_ac.equals("1")) {
						push.openAction = "go_app";
					} else if (str_open_ac.equals("2")) {
						push.openAction = "go_activity";
						push.activityName = str_ac_target;
					} else if (str_open_ac.equals("3")) {
						push.openAction = "go_url";
						push.url = str_ac_target;
					} else if (str_open_ac.equals("4")) {
						push.openAction = "go_custom";
						push.customData = str_ac_target;
					} else if (str_open_ac.equals("5")) {
						push.openAction = "go_mascot";
						push.customData = str_ac_target;
						// For mascot pushes the message id is stored as the mascot id, written
						// only when it differs from the stored value.
						if (str_msgId != null) {
							getApplicationContext();
							AppUtils.init();
							String prevMascotId = AppUtils.getMascotId();
							if (!str_msgId.equals(prevMascotId)) {
								getApplicationContext();
								AppUtils.init();
								AppUtils.setMascotId(str_msgId);
							}
						}

					}
				}
				push.smallIcon = str_smallicon;
				// The label lets each action branch break out when its target is missing, which
				// skips building the notification.
				buildNotification: try {

					PushNotifier notifier = PushNotifier.getInstance();

					// copy the received message into the notifier
					try {
						notifier.action = push.openAction;
						notifier.msgId = push.msgId;
						notifier.title = push.title;
						notifier.content = push.content;
						// The singleton is reused across messages, so fields this message may not
						// set are cleared first. customData, marketPackage, pushThemeName, themeId
						// and contentIntent are filled in later, per action.
						notifier.customData = null;
						notifier.marketPackage = null;
						notifier.pushThemeName = null;
						notifier.activityName = push.activityName;
						notifier.themeId = null;
						notifier.url = push.url;
						// Truncated milliseconds give a per-message id that also serves as the
						// PendingIntent request code. With FLAG_UPDATE_CURRENT, this keeps one
						// message's extras from overwriting another message's pending intent.
						notifier.notificationId = (int) System.currentTimeMillis();
						notifier.smallIcon = push.smallIcon;
						notifier.contentIntent = null;
						// Dismissing the notification broadcasts the same
						// "<package>.action_notifyappstart" intent that NotifyControlActivity
						// sends after a tap.
						notifier.deleteIntent = PendingIntent.getBroadcast(
								GcmIntentService.this, notifier.notificationId,
								new Intent(getPackageName() + ".action_notifyappstart")
										.putExtra("pkgName", getPackageName()),
								PendingIntent.FLAG_UPDATE_CURRENT);
						notifier.barIcon = push.barIcon;
					} catch (Exception ex) {
						LogUtil.error(PushNotifier.TAG, ex);
						ex.printStackTrace();
					}
					if (ConnectionChecker.isConnected(GcmIntentService.this)) {
						new ShowNotificationThread(notifier,
								GcmIntentService.this).start();
					}

					// Each check asks whether the full action string ends with the short action,
					// so openAction "go_custom" (open_ac "4") matches here. If openAction was
					// never set, endsWith throws and the outer catch logs it, so nothing is shown.
					if ("com.calbevex.easytouch.intent.notify.go_custom".endsWith(notifier.action)) {
						notifier.customData = push.customData;
						PushTheme pushTheme = null;
						// customData is read as JSON with a "market" key, then with a "pushtheme"
						// key, then handed to parsePushTheme. Each fallback runs only if the
						// previous key lookup threw.
						try {
							notifier.marketPackage = new JSONObject(notifier.customData)
									.getString("market");
						} catch (JSONException e) {
							e.printStackTrace();
							try {
								notifier.pushThemeName = new JSONObject(notifier.customData)
										.getString("pushtheme");
							} catch (JSONException e1) {
								e1.printStackTrace();
								pushTheme = PushNotifier.parsePushTheme(notifier.customData);
								LogUtil.error(PushNotifier.TAG, e1);
							}
							LogUtil.error(PushNotifier.TAG, e);
						}
						// With no market package, no theme name and no parsed theme there is
						// nothing to open, so no notification is built.
						if ((notifier.marketPackage == null || notifier.marketPackage.equals(""))
								&& (notifier.pushThemeName == null || notifier.pushThemeName.equals(""))
								&& pushTheme == null) {
							break buildNotification;
						}
						Intent intent_jfe = new Intent(GcmIntentService.this,
								NotifyControlActivity.class);
						Bundle bundle = new Bundle();
						// Priority follows the parse order: market first, then theme name, then
						// theme details. The detail case forwards the whole PushTheme to the
						// preview screen.
						if (notifier.marketPackage != null) {
							bundle.putString("packagename", notifier.marketPackage);
							bundle.putString("action",
									"com.calbevex.easytouch.intent.notify.go_custom_market");
						} else if (notifier.pushThemeName != null) {
							AppUtils.init();
							AppUtils.setShowPush(GcmIntentService.this, true);
							bundle.putString("themename", notifier.pushThemeName);
							bundle.putString("action",
									"com.calbevex.easytouch.intent.notify.go_custom_pushtheme");
						} else if (pushTheme != null) {
							AppUtils.init();
							AppUtils.setShowPush(GcmIntentService.this, true);
							notifier.themeId = pushTheme.themeId;
							bundle.putSerializable("themeBean", pushTheme);
							bundle.putBoolean("pushTheme_flag", true);
							bundle.putString("messageid",notifier.msgId);
							bundle.putString("pushTheme", pushTheme.themeName);
							bundle.putString("action",
									"com.calbevex.easytouch.intent.notify.go_custom_pushthemedetail");
						}
						bundle.putString("msgid", notifier.msgId);
						intent_jfe.putExtras(bundle);

						notifier.contentIntent = PendingIntent.getActivity(
								GcmIntentService.this, notifier.notificationId, intent_jfe,
								PendingIntent.FLAG_UPDATE_CURRENT);
					} else if ("com.calbevex.easytouch.intent.notify.go_activity".endsWith(notifier.action)) {
						// Without a target activity name the tap would have nowhere to go, so no
						// notification is built.
						if (notifier.activityName == null || notifier.activityName.equals("")) {
							break buildNotification;
						}
						Intent intent_jfe = new Intent(GcmIntentService.this,
								NotifyControlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("activityname", notifier.activityName);
						bundle.putString("msgid", notifier.msgId);
						bundle.putString("action", "com.calbevex.easytouch.intent.notify.go_activity");
						intent_jfe.putExtras(bundle);

						notifier.contentIntent = PendingIntent.getActivity(
								GcmIntentService.this, notifier.notificationId, intent_jfe,
								PendingIntent.FLAG_UPDATE_CURRENT);
					} else if ("com.calbevex.easytouch.intent.notify.go_url".endsWith(notifier.action)) {
						if (notifier.url == null || notifier.url.equals("")) {
							break buildNotification;
						}
						Intent intent_jfe = new Intent(GcmIntentService.this,
								NotifyControlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("msgid", notifier.msgId);
						bundle.putString("url", notifier.url);
						bundle.putString("action", "com.calbevex.easytouch.intent.notify.go_url");
						intent_jfe.putExtras(bundle);

						notifier.contentIntent = PendingIntent.getActivity(
								GcmIntentService.this, notifier.notificationId, intent_jfe,
								PendingIntent.FLAG_UPDATE_CURRENT);
					} else if ("com.calbevex.easytouch.intent.notify.go_app".endsWith(notifier.action)) {
						Intent intent_jfe = new Intent(GcmIntentService.this,
								NotifyControlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("msgid", notifier.msgId);
						bundle.putString("action", "com.calbevex.easytouch.intent.notify.go_app");
						intent_jfe.putExtras(bundle);
						notifier.contentIntent = PendingIntent.getActivity(
								GcmIntentService.this, notifier.notificationId, intent_jfe,
								PendingIntent.FLAG_UPDATE_CURRENT);
					}else if ("com.calbevex.easytouch.intent.notify.go_mascot".endsWith(notifier.action)) {
						    // Mascot pushes show an item, passing the message's valid time,
						    // instead of a notification. contentIntent stays null, so the block
						    // below is skipped.
						    notifier.customData = push.customData;
						    String validTime = push.validTime;
						    ItemBean item=new ItemBean();
						    item.show(GcmIntentService.this,notifier.customData,validTime);
					}

					// Only the go_custom, go_activity, go_url and go_app branches set
					// contentIntent, so every other action posts nothing from here.
					if (notifier.contentIntent != null) {
						android.support.v7.app.NotificationCompat.Builder nb = new android.support.v7.app.NotificationCompat.Builder(
								GcmIntentService.this);
						nb.setContentTitle(notifier.title);
						nb.setContentText(notifier.content);
						nb.setContentIntent(notifier.contentIntent);
						nb.setWhen(System.currentTimeMillis());
						// 通知默认震动
						nb.setDefaults(Notification.DEFAULT_VIBRATE);
						if (notifier.deleteIntent != null)
							nb.setDeleteIntent(notifier.deleteIntent);

						// 设置小图标
						if (notifier.smallIcon != null && !notifier.smallIcon.equals("")) {
							// The small icon is looked up by drawable name in the app's own
							// resources, falling back to ic_notification when no name is given.
							int resid = getResources().getIdentifier(
									notifier.smallIcon, "drawable", getPackageName());
							nb.setSmallIcon(resid);
						} else {
							int resid = getResources().getIdentifier(
									"ic_notification", "drawable",
									getPackageName());
							nb.setSmallIcon(resid);
						}

						nb.setAutoCancel(true);
						// A non-blank bar icon URL is loaded through ImageLoader, and the builder
						// and notifier are passed to IconLoadCallback. Otherwise the notifier
						// shows the notification at once with no image.
						if (notifier.barIcon != null
								&& !notifier.barIcon.trim().equals("")) {
							ImageLoader
									.getInstance(GcmIntentService.this)
									.load(notifier.barIcon,
											new IconLoadCallback(
													notifier,
													GcmIntentService.this, nb));
						} else {
							notifier.show(GcmIntentService.this, nb, null);
						}
					}
				} catch (Exception e) {
					// Any exception while building is logged and dropped, so the wakeful intent is
					// still released below.
					LogUtil.error("GcmIntentService", e);
				}

				new StringBuilder("Received: ").append(extras.toString());
			}
		}
		// Runs for every non-null intent whatever its message type, releasing the wake lock held
		// for this work.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Posts with the fixed id 1 and big-text style, so each new send-error or deleted notice
	 * replaces the previous one; a tap opens ThemeShopActivity.
	 */
	private void sendNotification(String msg) {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, ThemeShopActivity.class), 0);

		notificationBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(android.R.drawable.ic_delete)
				.setContentTitle("GCM Notification")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(1, notificationBuilder.build());
	}
}
