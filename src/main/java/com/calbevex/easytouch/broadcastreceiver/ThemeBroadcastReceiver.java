/*
 * Handles theme broadcasts that carry a serialized ThemeBean under the "theme" extra. A purchase
 * saves the theme if ThemeManager has not stored it yet and then unpacks its archive. A finished
 * download only unpacks it, and an install passes the package name to ThemeManager. A failed
 * download shows a toast and posts a notification, worded by the exception sent with the intent,
 * that opens ClientMainActivity.
 */
package com.calbevex.easytouch.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.bean.ThemeBean;
import com.calbevex.easytouch.manager.ThemeManager;
import com.calbevex.easytouch.image.ImageLoader;
import com.calbevex.easytouch.image.ZipUtil;
import com.calbevex.easytouch.module.main.view.activity.ClientMainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.zip.ZipException;

public class ThemeBroadcastReceiver extends BroadcastReceiver {

	private Handler handler = new Handler();

	/**
	 * Unzips into the theme directory the file whose path is getThemeDir() with packageName and
	 * ".zip" appended, with no separator added; the loop runs once, and a null bean does nothing.
	 */
	private static void extractTheme(Context context, ThemeBean tb) {
		do {
			if (tb == null) {
				break;
			} else {
				File extractFile = new File((new StringBuilder(String
						.valueOf(ThemeManager.getThemeDir()))).append(tb.packageName).append(
						".zip").toString());
				try {
					ZipUtil.unzip(extractFile, ThemeManager.getThemeDir());
				}catch(ZipException e){
					// A corrupt archive is deleted and the error is only printed.
					ThemeManager.deleteFile(extractFile);
					e.printStackTrace();
				}
				catch (Exception exception) {
					// Any other failure also deletes the archive, then hands the context and
					// exception to two further calls before printing it.
					ThemeManager.deleteFile(extractFile);
					com.umeng.a.a_2.a(context, exception);
					com.c.a.a_2.b(context, exception.getMessage());
					exception.printStackTrace();
				}
				break;
			}
		} while (true);
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		final ThemeBean tb = (ThemeBean) intent
				.getSerializableExtra("theme");
		if ("com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS".equals(action)) {
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(context,
					context.getString(R.string.purchase_alert, tb.getName()), 1)
					.show();
			if (!ThemeManager.getInstance().isThemeSaved(context, tb)) {
				ThemeManager.getInstance().saveTheme(context, tb);
			}
			extractTheme(context, tb);
		} else if ("com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC"
				.equals(action)) {
			extractTheme(context, tb);
		} else if ("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL"
				.equals(action)) {
			ThemeBean tb1 = (ThemeBean) intent
					.getSerializableExtra("theme");
			// Without a bean in the intent, no toast or notification is shown.
			if (tb1 != null) {
				Toast.makeText(context,
						context.getString(R.string.theme_download_failed,
								tb1.getName()), Toast.LENGTH_LONG).show();
			} else {
				return;
			}
			String title;
			String content;
			Throwable e = (Throwable) intent
					.getSerializableExtra("exception");
			// Only a SocketTimeoutException gets the needs-time title naming the theme; a
			// FileNotFoundException, any other exception or none at all get the add-theme-failed
			// wording.
			if (e instanceof FileNotFoundException) {
				title = context.getString(R.string.notification_title_add_theme_failed);
				content = context.getString(
						R.string.notification_content_add_theme_failed_1,
						tb1.getName());
			} else if (e instanceof SocketTimeoutException) {
				title = context.getString(R.string.notification_title_theme_download_needs_time,
						tb1.getName());
				content = context.getString(R.string.notification_content_download_failed);
			} else {
				title = context.getString(R.string.notification_title_add_theme_failed);
				content = context.getString(
						R.string.notification_content_add_theme_failed_1,
						tb1.getName());
			}
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setSmallIcon(R.drawable.new_theme);
			File file = ImageLoader.getInstance(context).getDiskCache()
					.get(tb1.iconUrl);
			// The large icon is added only when the disk cache file for the theme's icon URL
			// exists and is readable.
			if (file.exists() && file.canRead()) {
				Bitmap largeIcon = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				builder.setLargeIcon(largeIcon);
			}
			builder.setContentTitle(title);
			builder.setContentText(content);
			Intent intentNotification = new Intent(context,
					ClientMainActivity.class);
			// Time-based request codes and notification ids keep each failure's PendingIntent and
			// notification apart; the int cast keeps only the low 32 bits, so the values can be
			// negative.
			int requestCode = (int) System.currentTimeMillis();
			PendingIntent pendingNotification = PendingIntent
					.getActivity(context, requestCode, intentNotification,
							PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingNotification);
			builder.setAutoCancel(true);
			Notification notify = builder.build();
			nm.notify((int) System.currentTimeMillis(), notify);
		} else if ("com.calbevex.intent.ACTION_THEME_INSTALL_SUCC"
				.equals(action)) {
			final String pkgName = intent.getStringExtra("package_name");
			ThemeManager.getInstance().onThemeInstalled(pkgName);
		}

	}

}
