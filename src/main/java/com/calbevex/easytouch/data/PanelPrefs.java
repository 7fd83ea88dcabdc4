package com.calbevex.easytouch.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the edits of each panel so the app asks for a rating once, at the third edit.
 */
public class PanelPrefs {
    private static final int PRAISE_AT = 3;
    private final SharedPreferences prefs;

    public PanelPrefs(Context context) {
        prefs = context.getSharedPreferences("panel_prefs", Context.MODE_PRIVATE);
    }

    /** Counts one edit of the panel; true exactly at the edit that should ask for a rating. */
    public boolean shouldShowPraise(String panelKey) {
        int count = prefs.getInt("praise_" + panelKey, 0) + 1;
        prefs.edit().putInt("praise_" + panelKey, count).apply();
        return count == PRAISE_AT;
    }
}
