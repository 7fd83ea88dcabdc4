/*
 * Handles four screenshot actions on one receiver instance. A new screenshot posts its
 * notification through a TaskRunner task and may schedule the rate dialog. Share sends the file
 * through a chooser. Delete removes the image from MediaStore or from disk, drops the cached
 * thumbnail and cancels notification 823. Clear only drops the thumbnail. cachedBitmap and
 * lastSavedPath are written by ScreenShotNotifier and read here, so share falls back on, and
 * delete and clear act on, state left by an earlier screenshot on the same instance.
 */
package com.calbevex.easytouch.module.service.view.broatcast;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.io.File;

/**
 * Handles the screenshot notification and its share, delete and clear actions.
 */

public class ScreenShotBraodcastReceiver extends BroadcastReceiver {
    /**
     * Centred square thumbnail made by ScreenShotNotifier and shown in the notification; recycled
     * and set to null on delete or clear.
     */
    Bitmap cachedBitmap;
    /**
     * Path of the last screenshot that decoded successfully; used by share when the intent carries
     * no path.
     */
    String lastSavedPath;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        switch (intent.getAction()) {
            // take screenshot
            case "com.calbevex.easytouch.EasyTouchService.SCREENSHOT":
                String savedPath = intent.getStringExtra("tag_saved_filepath");
                if (!TextUtils.isEmpty(savedPath)) {
                    // show notification
                    TaskRunner.execute(1, new ScreenShotNotifier(this, context, savedPath));
                    // run the rate dialog task a little later
                    ServicePrefs servicePrefs = ServicePrefs.InstanceHolder.INSTANCE;
                    // Scheduled only when both preference checks pass. The first-screenshot flag
                    // is cleared right away, before the 800 ms delay runs out.
                    if (servicePrefs.isRateDialogShown()
                            && servicePrefs.isFirstScreenShot()) {
                        TaskRunner.executeDelayed(0,
                                new ShowRateDialogTask(this, context, servicePrefs), 800L);
                        servicePrefs.clearFirstScreenShot();
                    }
                }
                break;

            // share a picture
            case "com.calbevex.easytouch.EasyTouchService.SHARE_PICTURE":
                savedPath = intent.getStringExtra("tag_saved_filepath");
                if (TextUtils.isEmpty(savedPath)) {
                    // A share intent without a path reuses the last decoded screenshot; if that is
                    // empty too, nothing is shared.
                    savedPath = lastSavedPath;
                }
                if (!TextUtils.isEmpty(savedPath)) {
                    onShare(context, savedPath);
                }
                break;

            // Delete a picture
            case "com.calbevex.easytouch.EasyTouchService.DELETE_PICTURE":
                savedPath = intent.getStringExtra("tag_saved_filepath");
                ContentResolver resolver = context.getContentResolver();
                // Without read permission, both the MediaStore delete and the file delete are
                // skipped, but the thumbnail is still recycled and the notification cancelled
                // below.
                if (PermissionHelper.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Cursor c = null;
                    try {
                        c = MediaStore.Images.Media.query(resolver,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=?", new String[]{savedPath}, null);
                        // A row whose DATA column equals the path is deleted through its content
                        // Uri, which removes the MediaStore entry. With no matching row, only the
                        // file on disk is deleted.
                        if (c.moveToFirst()) {
                            long id = c.getLong(0);
                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            resolver.delete(deleteUri, null, null);
                        } else {// delete a file
                            File file = new File(savedPath);
                            file.delete();
                        }
                    } catch (Exception e) {
                        // Any failure in the query or delete is printed, and the finally block
                        // still closes the cursor.
                        ThrowableExtension.printStackTrace(e);
                    } finally {
                        IoUtils.closeCursor(c);
                    }
                }

                //recycle the cached bitmap
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                }

                //cancel notification when click "Delete"
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(823);
                break;

            //clear a picture
            case "com.calbevex.easytouch.EasyTouchService.CLEAR_PICTURE":
                // CLEAR_PICTURE is the notification's deleteIntent, so dismissing the notification
                // frees the thumbnail while the file is kept.
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                }
                break;
        }
    }

    /**
     * Invoked to share a screenshot.
     *
     * @param savedPath The path at which the screenshot is stored at.
     */
    private void onShare(Context context, String savedPath) {
        // The read-permission grant lets the chosen app open the FileProvider Uri, whose authority
        // is the package name plus ".provider". NEW_TASK is required because a receiver context is
        // not an activity.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(savedPath)));
        sendIntent.setType("image/*");
        Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.common_share));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(context, chooser, 0);
        // The status bar is collapsed after launching, so the chooser is not left behind the
        // notification shade.
        ActivityLauncher.collapseStatusBar(context);
    }

    /**
     * Dispatches event 25 with a true value to the event dispatcher.
     */
    static final void postScreenshotEvent() {
        EventDispatcher.getInstance().dispatch(25, true, null);
    }
}
