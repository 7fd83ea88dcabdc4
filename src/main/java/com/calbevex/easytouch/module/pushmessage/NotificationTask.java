/*
 * Builds and posts one system notification for a push message held by a PushNotifier. It first
 * makes sure the PushNotifier has a bar icon bitmap. It then wraps the title, content and open
 * intent into an EasyTouchMessage and hands it to PushNotifier.dispatchMessage. Finally it posts
 * an auto-cancelling, vibrating notification whose dismissal sends an app-start broadcast,
 * switching to big-picture style when a theme bitmap is present. One time-derived ID ties the
 * message, the delete intent and the notification together.
 */
package com.calbevex.easytouch.module.pushmessage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.notifyWidget.WidgetNotifier;

import java.io.IOException;

final class NotificationTask implements Runnable
{
    private final PushNotifier pushData;
    
    NotificationTask(final PushNotifier pushData) {
        this.pushData = pushData;
    }
    
    @Override
    public final void run() {
        // The icon is cached on the shared PushNotifier, so later runs skip the load. Picasso's
        // get() loads synchronously and refuses to run on the main thread, so run() must be called
        // off it.
        if (this.pushData.barIconBitmap == null) {
            try {
                final Bitmap centerCrop = Picasso.with(this.pushData.context).load(R.mipmap.ic_launcher).resize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE).centerCrop().get();
                final PushNotifier pushData = this.pushData;
                pushData.barIconBitmap = centerCrop;
            }
            catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                // The fallback decodes the launcher icon at full resource size, without the resize
                // and crop applied above.
                this.pushData.barIconBitmap = BitmapFactory.decodeResource(this.pushData.context.getResources(), R.mipmap.ic_launcher);
            }
        }
        // The cast keeps only the low 32 bits of the millisecond clock, so the ID can be negative.
        // The same value serves as the message id, the broadcast request code and the notification
        // id, which gives each notification its own delete intent.
        final int msgId = (int)System.currentTimeMillis();
        final Bitmap iconBitmap = this.pushData.barIconBitmap;
        final PushNotifier pushData2 = this.pushData;
        final EasyTouchMessage easyTouchMessage = new EasyTouchMessage();
        easyTouchMessage.message = pushData2.pushData.content;
        easyTouchMessage.when = System.currentTimeMillis();
        easyTouchMessage.tag = "go_pushtheme";
        easyTouchMessage.contentIntent = pushData2.pendingIntent;
        easyTouchMessage.pkgName = pushData2.context.getPackageName();
        easyTouchMessage.title = pushData2.pushData.title;
        easyTouchMessage.id = msgId;
        easyTouchMessage.icon = iconBitmap;
        TaskRunner.runOnThread(0, () -> PushNotifier.dispatchMessage(easyTouchMessage));
        final Bitmap bigPicture = this.pushData.barIconBitmap;
        final Bitmap bigPicture2 = this.pushData.themeIconBitmap;
        final Intent intent = new Intent("com.calbevex.easytouch.action_notifyappstart");
        intent.putExtra("pkgName", this.pushData.context.getPackageName());
        // The flag value is PendingIntent.FLAG_UPDATE_CURRENT, so a reused request code gets the
        // new extras.
        final PendingIntent broadcast = PendingIntent.getBroadcast(this.pushData.context, msgId, intent, 134217728);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.pushData.context);
        builder.setContentTitle(this.pushData.pushData.title);
        builder.setContentText(this.pushData.pushData.content);
        builder.setWhen(System.currentTimeMillis());
        // The value 2 is Notification.DEFAULT_VIBRATE.
        builder.setDefaults(2);
        builder.setAutoCancel(true);
        builder.setContentIntent(this.pushData.pendingIntent);
        builder.setDeleteIntent(broadcast);
        // The small icon is looked up by drawable name at runtime, and a null or empty name falls
        // back to "ic_notification". getIdentifier returns 0 when no drawable has that name.
        final String smallIcon = TextUtils.isEmpty(this.pushData.pushData.smallIcon) ? "ic_notification" : this.pushData.pushData.smallIcon;
        builder.setSmallIcon(this.pushData.context.getResources().getIdentifier(smallIcon, "drawable", this.pushData.context.getPackageName()));
        builder.setLargeIcon(bigPicture);
        // BigPictureStyle needs API 16. In the expanded view the bar icon stays as the large icon
        // and the theme bitmap fills the picture area.
        if (Build.VERSION.SDK_INT >= 16 && bigPicture2 != null) {
            new WidgetNotifier(this.pushData.context, msgId);
            final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bigPicture2);
            bigPictureStyle.bigLargeIcon(bigPicture);
            builder.setStyle(bigPictureStyle);
        }
        ((NotificationManager)this.pushData.context.getSystemService("notification")).notify(msgId, builder.build());
    }
}
