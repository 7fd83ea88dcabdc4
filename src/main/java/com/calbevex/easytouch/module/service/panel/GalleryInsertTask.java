/*
 * Registers a saved screenshot with the device's image gallery. ServicePresenter runs it through
 * TaskRunner.execute after a successful screenshot event and passes the file path. run builds
 * MediaStore column values from the file and inserts them into the external images table. If that
 * insert throws, it falls back to MediaStore.Images.Media.insertImage and then broadcasts a
 * media-scanner request for the file.
 */
package com.calbevex.easytouch.module.service.panel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.LogUtils;

import java.io.File;

final class GalleryInsertTask
  implements Runnable
{
  private final ServicePresenter presenter;
  private final String path;
  
  @Override
  public final void run()
  {
    Context context = this.presenter.context;
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues(6);
    File file = new File(this.path);
    String fileName = file.getName();
    // The title is the file name up to its last dot, e.g. "shot_01.png" gives "shot_01".
    int i = fileName.lastIndexOf(".");
    String title = fileName.substring(0, i);
    values.put("title", title);
    values.put("_display_name", fileName);
    values.put("_data", this.path);
    // MediaStore's date_modified is in seconds, so the millisecond clock is divided by 1000.
    long l = System.currentTimeMillis() / 1000L;
    values.put("date_modified", Long.valueOf(l));
    long l2 = file.length();
    values.put("_size", Long.valueOf(l2));
    // The MIME type is always image/png, whatever the file's extension is.
    values.put("mime_type", "image/png");
    // Width and height come from the screen size rather than from the image itself, and are only
    // set on API 16 and above.
    if (Build.VERSION.SDK_INT >= 16)
    {
      int j = DensityUtil.getScreenHeight();
      values.put("height", Integer.valueOf(j));
      int k = DensityUtil.getScreenWidth();
      values.put("width", Integer.valueOf(k));
    }
    try
    {
      resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    catch (Exception localException)
    {
      // Fall back to inserting the image directly and asking the media scanner to pick it up
      File imageFile = new File(this.path);
      String imageName = imageFile.getName();
      try
      {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageName, null);
      }
      catch (Exception localException2)
      {
        LogUtils.logException("FileUtils", localException2);
        ThrowableExtension.printStackTrace(localException2);
      }
      // The scan broadcast is sent even when insertImage also failed, since that exception is only
      // logged.
      Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + imageFile.getAbsolutePath()));
      context.sendBroadcast(intent);
    }
  }
  
  GalleryInsertTask(ServicePresenter presenter, String path)
  {
    this.presenter = presenter;
    this.path = path;
  }
}
