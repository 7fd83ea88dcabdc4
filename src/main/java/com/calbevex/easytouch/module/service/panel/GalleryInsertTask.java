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

/**
 * Adds a saved screenshot to MediaStore so it appears in the gallery. Runs on TaskRunner's
 * executor.
 */
final class GalleryInsertTask
  implements Runnable
{
  private final ServicePresenter presenter;
  private final String path;
  
  @Override
  public final void run()
  {
    Context localContext = this.presenter.context;
    ContentResolver localContentResolver = localContext.getContentResolver();
    ContentValues localContentValues = new ContentValues(6);
    File localFile1 = new File(this.path);
    String str2 = localFile1.getName();
    // The file name must contain a dot. Without one, lastIndexOf gives -1 and substring throws
    // outside the try. For "shot_1.png" the title is "shot_1".
    int i = str2.lastIndexOf(".");
    String str3 = str2.substring(0, i);
    localContentValues.put("title", str3);
    localContentValues.put("_display_name", str2);
    localContentValues.put("_data", this.path);
    // Seconds, not milliseconds: 12,345 ms gives 12.
    long l = System.currentTimeMillis() / 1000L;
    localContentValues.put("date_modified", Long.valueOf(l));
    long l2 = localFile1.length();
    localContentValues.put("_size", Long.valueOf(l2));
    // The MIME type is always PNG, whatever the file extension.
    localContentValues.put("mime_type", "image/png");
    // Width and height are written only on API 16 and up. They come from the screen size, not from
    // the image.
    if (Build.VERSION.SDK_INT >= 16)
    {
      int j = DensityUtil.getScreenHeight();
      localContentValues.put("height", Integer.valueOf(j));
      int k = DensityUtil.getScreenWidth();
      localContentValues.put("width", Integer.valueOf(k));
    }
    try
    {
      localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }
    catch (Exception localException)
    {
      // Fall back to inserting the image directly and asking the media scanner to pick it up
      File localFile2 = new File(this.path);
      String str4 = localFile2.getName();
      try
      {
        MediaStore.Images.Media.insertImage(localContext.getContentResolver(), localFile2.getAbsolutePath(), str4, null);
      }
      catch (Exception localException2)
      {
        // A second failure is only logged, and the scan broadcast below is still sent.
        LogUtils.logException("FileUtils", localException2);
        ThrowableExtension.printStackTrace(localException2);
      }
      Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + localFile2.getAbsolutePath()));
      localContext.sendBroadcast(localIntent);
    }
  }
  
  GalleryInsertTask(ServicePresenter paramServicePresenter, String paramString)
  {
    this.presenter = paramServicePresenter;
    this.path = paramString;
  }
}
