/*
 * IntentService that handles incoming GCM intents on its worker thread. Send-error and
 * deleted-messages types produce a plain diagnostic notification that opens ThemeShopActivity.
 * Regular "gcm" messages are copied from the extras into a PushData, their numeric open_ac code is
 * turned into an action string, and the result goes to PushNotifier for display. Any non-null
 * intent ends by completing the wakeful intent so the wake lock taken for it is released.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calbevex.easytouch.module.pushmessage.PushNotifier;
import com.calbevex.easytouch.module.pushmessage.a.PushData;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;

public class GcmIntentService extends IntentService
{
    private static final String TAG;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    
    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            final String messageType = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this).getMessageType(intent);
            // With empty extras no handling happens, but the wakeful intent is still completed
            // below.
            if (extras != null && !extras.isEmpty()) {
                if ("send_error".equals(messageType)) {
                    this.showNotification("Send error: " + extras.toString());
                }
                else if ("deleted_messages".equals(messageType)) {
                    this.showNotification("Deleted messages on server: " + extras.toString());
                }
                else if ("gcm".equals(messageType)) {
                    final PushData pushData = new PushData();
                    if (extras != null) {
                        pushData.msgId = PushData.getExtra(extras, "msgid");
                        pushData.title = PushData.getExtra(extras, "title");
                        pushData.content = PushData.getExtra(extras, "content");
                        pushData.smallIcon = PushData.getExtra(extras, "smallicon");
                        pushData.barIcon = PushData.getExtra(extras, "bar_icon");
                        // The valid_time extra goes through parseResultCode, so the field holds
                        // the "r" value of a JSON string, or "0" when the extra is empty or
                        // unparsable.
                        pushData.validTime = PushData.parseResultCode(PushData.getExtra(extras, "valid_time"));
                        final String extra = PushData.getExtra(extras, "open_ac");
                        final String extra2 = PushData.getExtra(extras, "ac_target");
                        // open_ac codes map to 1 go_app, 2 go_activity, 3 go_url, 4 go_custom and
                        // 5 go_mascot, and ac_target's meaning depends on the code. A non-numeric
                        // code is swallowed by the catch, and an unknown number matches no case,
                        // so both leave action null.
                        if (!TextUtils.isEmpty(extra)) {
                            try {
                                switch (Integer.parseInt(extra)) {
                                    case 5: {
                                        pushData.action = "go_mascot";
                                        pushData.customTarget = extra2;
                                        final String msgId = pushData.msgId;
                                        // For code 5 the message ID is recorded in ServicePrefs
                                        // when it differs from the stored one. The message is
                                        // shown either way.
                                        if (msgId != null && !msgId.equals(ServicePrefs.InstanceHolder.INSTANCE.getPushMessageId())) {
                                            ServicePrefs.InstanceHolder.INSTANCE.setPushMessageId(msgId);
                                            break;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        pushData.action = "go_app";
                                        break;
                                    }
                                    case 2: {
                                        pushData.action = "go_activity";
                                        pushData.activity = extra2;
                                        break;
                                    }
                                    case 3: {
                                        pushData.action = "go_url";
                                        pushData.url = extra2;
                                        break;
                                    }
                                    case 4: {
                                        pushData.action = "go_custom";
                                        pushData.customTarget = extra2;
                                        break;
                                    }
                                }
                            }
                            catch (Exception ex) {}
                        }
                    }
                    // Runs for every "gcm" message, including ones whose action stayed null.
                    new PushNotifier(this.getApplicationContext(), pushData).show();
                }
            }
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
    
    /**
     * Every diagnostic uses notification id 1, so each one replaces the previous. The
     * PendingIntent uses request code 0 and no flags.
     */
    private void showNotification(final String s) {
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        final Intent intent = new Intent(this, ThemeShopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_where", 1);
        final PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
        this.builder = new NotificationCompat.Builder(this).setSmallIcon(android.R.drawable.ic_delete).setContentTitle("GCM Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(s)).setContentText(s);
        this.builder.setContentIntent(activity);
        this.notificationManager.notify(1, this.builder.build());
    }
    
    static {
        TAG = GcmIntentService.class.getSimpleName();
    }
}
