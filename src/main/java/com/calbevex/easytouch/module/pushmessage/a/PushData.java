/*
 * Holds the fields of one push message, with static helpers that read a string from either a
 * Bundle or a JSONObject and pull the "r" field out of a JSON string.
 */
package com.calbevex.easytouch.module.pushmessage.a;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class PushData
{
    public String msgId;
    public String title;
    public String content;
    public String validTime;
    public String smallIcon;
    public String barIcon;
    public String action;
    public String url;
    public String activity;
    public String customTarget;
    
    /**
     * A missing key gives null from a Bundle but "" from a JSONObject. Any other argument,
     * including null, gives "".
     */
    public static String getExtra(final Object o, final String s) {
        if (o instanceof Bundle) {
            return ((Bundle)o).getString(s);
        }
        if (o instanceof JSONObject) {
            return ((JSONObject)o).optString(s);
        }
        return "";
    }
    
    /**
     * Returns "0" when the input is null or empty, is not valid JSON, or has no "r" key, since
     * getString throws JSONException in the last two cases.
     */
    public static String parseResultCode(final String s) {
        String string = "0";
        try {
            if (!TextUtils.isEmpty(s)) {
                string = new JSONObject(s).getString("r");
            }
        }
        catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return string;
    }
}
