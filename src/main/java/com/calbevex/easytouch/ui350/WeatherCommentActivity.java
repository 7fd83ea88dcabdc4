package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.text.TextUtils;

import com.calbevex.easytouch.network.WeatherApi;

/**
 * After the weather settings close: asks for the weather of the chosen city, so the panel shows
 * it.
 */
final class WeatherCommentActivity {

    private WeatherCommentActivity() {
    }

    static void show(Context context, String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            WeatherApi.getInstance(context).requestWeather(cityCode, null, true);
        }
    }
}
