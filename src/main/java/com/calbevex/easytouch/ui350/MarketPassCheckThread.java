/*
 * On a worker thread, sends this app's channel, package name and version code to a server and
 * reads whether the build passes. When it does, the thread sets the is_market_pass preference to
 * true. The flag is only ever set here and never cleared, so an error or a negative answer leaves
 * any earlier stored value unchanged. Every exception is caught inside run, so the thread ends
 * quietly.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calbevex.easytouch.image.NetworkRequest;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;
import com.calbevex.simpletools.common.util.ChannelUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MarketPassCheckThread extends Thread {

    final ClientMainActivity activity;

    MarketPassCheckThread(ClientMainActivity main) {
        super();
        activity = main;
    }

    @Override
    public final void run() {
        Context context = activity.getApplicationContext();
        try {
            String packageName = context.getPackageName();
            // Stays 0 if the package lookup fails, and 0 is then sent as the version code.
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String channel = ChannelUtil.getChannel(context);
            NetworkRequest nr = new NetworkRequest();
            com.b.a.a.i rmParams = new com.b.a.a.i();
            rmParams.a("channel", channel);
            rmParams.a("package_name", packageName);
            rmParams.a("version_code", String.valueOf(versionCode));
            String version_url = "http://app-server.example:8080/data/querywhethermarketpass";
            String response = nr.request(version_url, rmParams);
            // An empty response, or one that is just the text "null" after trimming, counts as no
            // answer, and nothing is stored.
            if (response != null && !response.trim().equals("") && !response.trim().equals("null")) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    int respCode = respObj.getInt("status");
                    // Only status 200 together with data.pass equal to 1 sets the flag. For
                    // example, {"status":200,"data":{"pass":0}} stores nothing. A missing key
                    // throws JSONException, which is caught just below.
                    if (respCode == 200) {
                        JSONObject dataObj = respObj.getJSONObject("data");
                        int canRun = dataObj.getInt("pass");
                        if (canRun == 1) {
                            PreferenceUtil.putBoolean("is_market_pass", true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            com.umeng.a.a_2.a(context, e);
            com.c.a.a_2.b(context, e.getMessage());
            e.printStackTrace();
        }
    }

}
