/*
 * Reads an optional open entry and an optional close entry, each with src and md5, from a JSON
 * config. Separately, it schedules a repeating wake-up broadcast that carries download URLs and
 * file names for push files. The first run comes after a random delay bounded by a configured
 * number of seconds, and the run repeats at a random interval chosen once per call.
 */
package com.calbevex.easytouch.module.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFileConfig {
    private static final String LOG_TAG = PushFileConfig.class
            .getSimpleName();

    public String openMd5;

    public String openSrc;

    public String closeMd5;

    public String closeSrc;

    public String previewUrl;

    public String version;

    /**
     * When an open or close object is present, both src and md5 are required. A missing key throws
     * a JSONException, which is logged; fields set before it keep their values and the rest stay
     * null.
     */
    public PushFileConfig(final String config) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has("open")) {
                JSONObject openJSONObject = jsonObject
                        .getJSONObject("open");
                openSrc = openJSONObject.getString("src");
                openMd5 = openJSONObject.getString("md5");
            }
            if (jsonObject.has("close")) {
                JSONObject closeJSONObject = jsonObject
                        .getJSONObject("close");
                closeSrc = closeJSONObject.getString("src");
                closeMd5 = closeJSONObject.getString("md5");
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.logError(LOG_TAG, e);
        }
    }

    public static void scheduleDownload(Context context, String startGifUrl, String startGifFile, String endGifUrl, String endGifFile, String imgUrl, String imgFilename, String showTimeConfig) {
        ServicePrefs.InstanceHolder.INSTANCE.clearPushMessageIndex();
        // showTimeConfig must parse as an int, or a NumberFormatException escapes; a value of 60
        // yields a first delay between 0 and 60000 ms.
        int minTime = randomDelay(Integer.parseInt(showTimeConfig), 0);
        // The repeat interval falls between 120000 and 420000 ms; e.g. a random 0.5 gives 120000 +
        // 150000 = 270000.
        int sec = randomDelay(300, 120);
        AlarmManager sAlarmManagerPush = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        new StringBuilder("startInjectAlarm index = ")
                .append(ServicePrefs.InstanceHolder.INSTANCE.getPushMessageIndex());
        Intent intent = new Intent("com.calbevex.easytouch.easytouchservice.DOWNLOAD_PUSH_FILE");
        intent.putExtra("startGifUrl",startGifUrl);
        intent.putExtra("startGifFile",startGifFile);
        intent.putExtra("endGifUrl",endGifUrl);
        intent.putExtra("endGifFile",endGifFile);
        intent.putExtra("imgUrl",imgUrl);
        intent.putExtra("imgFilename",imgFilename);
        // Later calls use the same action and request code 0, so they reuse one PendingIntent;
        // FLAG_UPDATE_CURRENT swaps in the new extras, and setRepeating replaces the earlier
        // alarm.
        PendingIntent sPendingIntentPush = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sAlarmManagerPush.setRepeating(AlarmManager.RTC_WAKEUP, minTime + System.currentTimeMillis(), sec, sPendingIntentPush);
    }

    /**
     * Returns milliseconds: base seconds plus a uniform random fraction of range seconds,
     * truncated to int.
     */
    private static int randomDelay(int range, int base) {
        double rand = Math.random();
        return (int) (base * 1000 + rand * range * 1000);
    }

}
