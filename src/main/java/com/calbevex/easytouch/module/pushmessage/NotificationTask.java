package com.calbevex.easytouch.module.pushmessage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.a.b.v;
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
        if (this.pushData.iconBitmap == null) {
            try {
                final Bitmap centerCrop = v.a(this.pushData.context).a(R.mipmap.ic_launcher).a(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE).c().d();
                final PushNotifier pushData = this.pushData;
                pushData.iconBitmap = centerCrop;
            }
            catch (IOException e) {
                com.google.a.a.a.a.a.a_2.a(e);
                this.pushData.iconBitmap = BitmapFactory.decodeResource(this.pushData.context.getResources(), R.mipmap.ic_launcher);
            }
        }
        final int msgId = (int)System.currentTimeMillis();
        final Bitmap iconBitmap = this.pushData.iconBitmap;
        final PushNotifier pushData2 = this.pushData;
        final EasyTouchMessage easyTouchMessage = new EasyTouchMessage();
        easyTouchMessage.content = pushData2.data.content;
        easyTouchMessage.time = System.currentTimeMillis();
        easyTouchMessage.type = "go_pushtheme";
        easyTouchMessage.contentIntent = pushData2.contentIntent;
        easyTouchMessage.packageName = pushData2.context.getPackageName();
        easyTouchMessage.title = pushData2.data.title;
        easyTouchMessage.msgId = msgId;
        easyTouchMessage.icon = iconBitmap;
        TaskRunner.runOnThread(0, () -> PushNotifier.sendMessage(easyTouchMessage));
        final Bitmap bigPicture = this.pushData.iconBitmap;
        final Bitmap bigPicture2 = this.pushData.bigPicture;
        final Intent intent = new Intent("com.calbevex.easytouch.action_notifyappstart");
        intent.putExtra("pkgName", this.pushData.context.getPackageName());
        final PendingIntent broadcast = PendingIntent.getBroadcast(this.pushData.context, msgId, intent, 134217728);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.pushData.context);
        builder.setContentTitle(this.pushData.data.title);
        builder.setContentText(this.pushData.data.content);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(2);
        builder.setAutoCancel(true);
        builder.setContentIntent(this.pushData.contentIntent);
        builder.setDeleteIntent(broadcast);
        final String smallIcon = TextUtils.isEmpty(this.pushData.data.smallIcon) ? "ic_notification" : this.pushData.data.smallIcon;
        builder.setSmallIcon(this.pushData.context.getResources().getIdentifier(smallIcon, "drawable", this.pushData.context.getPackageName()));
        builder.setLargeIcon(bigPicture);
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
