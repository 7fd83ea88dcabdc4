/*
 * Reacts to four theme broadcasts by branching on the intent action. A purchase spends the theme's
 * gold through OfferLogic, records the theme as paid and starts installing its APK. A finished
 * download starts the same install. A failed download posts a notification that opens
 * NMainActivity. A finished install saves the new theme package name and restarts
 * EasyTouchService. The purchase and download branches read a serializable "theme" extra, and the
 * install branch reads a "package_name" string extra.
 */
package com.calbevex.easytouch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.calbevex.assistivetouch.bean.ThemeBean;
import com.calbevex.assistivetouch.logic.ThemeLogic;
import com.calbevex.assistivetouch.logic.ad.OfferLogic;
import com.calbevex.simpletools.common.utils.PackageUtils;

public class ThemeBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_THEME_PURCHASE_SUCCESS = "com.calbevex.easytouch.ACTION_THEME_PURCHASE_SUCCESS";
	public static final String ACTION_THEME_DOWNLOAD_SUCC = "com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_SUCC";
	public static final String ACTION_THEME_DOWNLOAD_FAIL = "com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_FAIL";
	public static final String ACTION_THEME_INSTALL_SUCC = "com.calbevex.easytouch.ACTION_THEME_INSTALL_SUCC";
	
	/**
	 * Created when the receiver is constructed and passed to both OfferLogic calls in the purchase
	 * branch.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(ACTION_THEME_PURCHASE_SUCCESS.equals(intent.getAction())) {
			//支付成功，安装
			ThemeBean themeBean = (ThemeBean) intent.getSerializableExtra("theme");
			// A missing or null "theme" extra skips the whole branch, so no toast, no points spent
			// and no install.
			if(themeBean != null) {
				Toast.makeText(context, context.getString(R.string.toast_theme_purchase_success, themeBean.getName()),
						Toast.LENGTH_LONG).show();
				OfferLogic.getInstance(context, handler).spendPoints(themeBean.gold, context, handler);
				ThemeLogic.getInstance(context).savePaidTheme(context, themeBean);
				// The path is the download directory, then the package name, then ".apk", so
				// package "x.y" gives directory + "x.y.apk"; the download-success branch builds it
				// the same way.
				String downloadFilePath = ThemeLogic.getThemeApkDownloadPath() + themeBean.packageName + ".apk";
				PackageUtils.installApk(context, downloadFilePath);
			}
		} else if(ACTION_THEME_DOWNLOAD_SUCC.equals(intent.getAction())) {
			//下载成功，安装
			ThemeBean themeBean = (ThemeBean) intent.getSerializableExtra("theme");
			if(themeBean != null) {
				String downloadFilePath = ThemeLogic.getThemeApkDownloadPath() + themeBean.packageName + ".apk";
				PackageUtils.installApk(context, downloadFilePath);
			}
		} else if(ACTION_THEME_DOWNLOAD_FAIL.equals(intent.getAction())) {
			//下载失败
			ThemeBean themeBean = (ThemeBean) intent.getSerializableExtra("theme");
			// The notification is posted even without a theme; the text then gets an empty name.
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setContentTitle(context.getString(R.string.notification_theme_download_error_title));
			builder.setContentText(context.getString(R.string.notification_theme_download_error_text,
					themeBean != null ? themeBean.getName() : ""));
			Intent i = new Intent(context, NMainActivity.class);
			// The request code comes from the current time cut to an int, so each failure gets its
			// own PendingIntent instead of sharing one.
			PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), 
					i, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
			builder.setAutoCancel(true);
			Notification n = builder.build();
			// The notification ID also comes from the time, so each new failure shows as a
			// separate notification instead of replacing the last one.
			manager.notify((int) System.currentTimeMillis(), n);
			if(themeBean != null) {
				Toast.makeText(context, context.getString(R.string.toast_theme_download_fail, themeBean.getName()),
						Toast.LENGTH_LONG).show();
			}
		} else if(ACTION_THEME_INSTALL_SUCC.equals(intent.getAction())) {
			String packageName = intent.getStringExtra("package_name");
			// The extra is passed on unchecked, so it may be null; the service restarts only after
			// the name is saved.
			ThemeLogic.getInstance(context).setThemePackageName(context, packageName);
			EasyTouchService.restart(context);
			Toast.makeText(context, context.getString(R.string.toast_theme_install_succ), Toast.LENGTH_LONG).show();
		}
	}

}
