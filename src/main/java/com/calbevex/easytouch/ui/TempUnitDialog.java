/*
 * Offers the two unit labels, rendered from HTML strings, as a single-choice list with the stored
 * unit checked. A tap saves the index at once, tells the listener and closes; there is no OK
 * button.
 */
package com.calbevex.easytouch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.calbevex.easytouch.R;
import com.calbevex.simpletools.common.prefs.PrefsUtil;

/**
 * Picks the temperature unit of the weather (0 units_1, 1 units_2) and keeps it as
 * "weather_temp_unit".
 */
public class TempUnitDialog {
    public interface TempUnitListener {
        void onUnitSelected(int val);
    }

    public TempUnitListener listener;
    private final Context context;

    public TempUnitDialog(Context context) {
        this.context = context;
    }

    public void show() {
        CharSequence[] units = {Html.fromHtml(context.getString(R.string.setting_weather_temp_units_1)),
                Html.fromHtml(context.getString(R.string.setting_weather_temp_units_2))};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(units, PrefsUtil.getInt("weather_temp_unit", 1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the listener runs, so the listener can already read the new
                        // value from preferences.
                        PrefsUtil.putInt("weather_temp_unit", which);
                        if (listener != null) {
                            listener.onUnitSelected(which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
