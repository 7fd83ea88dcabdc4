/*
 * Builds and posts the screenshot notification, with id 823, for one saved file. Tapping it opens
 * the image in a viewer, through a FileProvider Uri from Android N on and a file Uri before that.
 * If the file decodes, the path and a centred square thumbnail are stored on the receiver, Share
 * and Delete broadcast actions and a big-picture style are added, and a clear broadcast is set for
 * when the notification is dismissed. If it does not decode, a plain text notification is posted
 * instead.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.action.PanelConfig;

import java.io.File;
import java.io.IOException;

final class ScreenShotNotifier implements Runnable {
    private final ScreenShotBraodcastReceiver receiver;
    private final Context context;
    private final String filePath;

    ScreenShotNotifier(ScreenShotBraodcastReceiver receiver, Context context, String filePath) {
        this.receiver = receiver;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        renderNotification(receiver, context, filePath);
    }

    private static void renderNotification(final ScreenShotBraodcastReceiver receiver,
                                           final Context context, final String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        int notifyId = 823;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
            // Before N the plain file Uri is used, and NEW_TASK is added so the viewer can start
            // from the notification.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification_screenshot);
        builder.setContentTitle(context.getString(R.string.screenshot_success));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(filePath);
        builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // Decodes at half width and height, a quarter of the pixels; a 1080x1920 capture becomes
        // 540x960.
        options.inSampleSize = 2;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, options);
        Notification notification;
        // decodeFile returns null when the file is missing or is not an image, which leads to the
        // text-only notification.
        if (sourceBitmap == null) {
            notification = builder.build();
        } else {
            receiver.lastSavedPath = filePath;
            Intent shareIntent = new Intent("com.calbevex.easytouch.EasyTouchService.SHARE_PICTURE");
            shareIntent.putExtra("tag_saved_filepath", filePath);
            Intent deleteIntent = new Intent("com.calbevex.easytouch.EasyTouchService.DELETE_PICTURE");
            deleteIntent.putExtra("tag_saved_filepath", filePath);
            // Both actions use request code 0 with fixed actions and no data, so a new screenshot
            // reuses the same PendingIntents, and FLAG_UPDATE_CURRENT swaps in the newest file
            // path extra.
            PendingIntent actionShare = PendingIntent.getBroadcast(context, 0,
                    shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent actionDelete = PendingIntent.getBroadcast(context, 0,
                    deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //Crop a centered square from the screenshot
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();
            // For a 540x960 portrait bitmap: size 540, startX 0, startY (960-540)/2 = 210. For a
            // 960x540 landscape bitmap: startX 210, startY 0.
            final int bitmapSize = Math.min(sourceWidth, sourceHeight);
            int startX = sourceWidth > sourceHeight ? (sourceWidth - sourceHeight) / 2 : 0;
            int startY = sourceWidth > sourceHeight ? 0 : (sourceHeight - sourceWidth) / 2;
            // The previous screenshot's thumbnail is recycled before the field is replaced.
            if (receiver.cachedBitmap != null && !receiver.cachedBitmap.isRecycled()) {
                // recycle the bitmap
                receiver.cachedBitmap.recycle();
            }
            receiver.cachedBitmap = Bitmap.createBitmap(sourceBitmap, startX, startY, bitmapSize, bitmapSize, null, false);

            // The half-size source is released once the square crop has been taken from it.
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            builder.setLargeIcon(receiver.cachedBitmap);
            builder.addAction(0, context.getString(R.string.common_share), actionShare)
                    .addAction(0, context.getString(R.string.delete_title), actionDelete);

            Bitmap largeIcon;
            try {
                // Picasso's get() loads synchronously. On IOException the launcher icon is decoded
                // at full size instead, without the resize.
                largeIcon = Picasso.with(context).load(R.mipmap.ic_launcher).resize(PanelConfig.DEFAULT_BUTTON_SIZE, PanelConfig.DEFAULT_BUTTON_SIZE).centerCrop().get();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
            notification = style.bigLargeIcon(largeIcon)
                    .bigPicture(receiver.cachedBitmap).build();
            Intent clearIntent = new Intent("com.calbevex.easytouch.EasyTouchService.CLEAR_PICTURE");
            // The deleteIntent fires when the user dismisses the notification, sending
            // CLEAR_PICTURE back to the receiver to free the thumbnail.
            notification.deleteIntent = PendingIntent.getBroadcast(context, 0, clearIntent, 0);
        }
        // Assignment replaces any flags the builder set with auto-cancel only, so a tap also
        // removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }

}
