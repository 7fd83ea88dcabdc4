/*
 * Response callback that reads ks_uid and cid from a helpdesk reply. When both are present, it
 * queues a follow-up request built from them, answered by HelpDeskMessageCallback, on the button's
 * request queue.
 */
package com.calbevex.easytouch.ui;

import android.text.TextUtils;

import org.json.JSONObject;

final class HelpdeskResponseListener implements cn.jj.helpdesk.volley.v {

    final FloatImageButton button;

    HelpdeskResponseListener(FloatImageButton button) {
        this.button = button;
    }

    @Override
    public final void a(Object response) {
        String string = (String) response;
        // Any failure while reading the reply or queuing the request is swallowed, so in that case
        // no message request is made.
        try {
            JSONObject json = cn.jj.helpdesk.e.b.a(string);
            String userId = json.optString("ks_uid");
            String serviceId = json.optString("cid");
            // Both ids must be non-empty; otherwise nothing is sent.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(serviceId)) {
                String url = "http://helpdesk.app.jj.cn/api/chatMsg/receive?ks_uid=" + userId + "&cid=" + serviceId;
                cn.jj.helpdesk.volley.toolbox.y jsonRequest = new cn.jj.helpdesk.volley.toolbox.y(0, url,
                        new HelpDeskMessageCallback(button), null);
                button.requestQueue.a(jsonRequest);
            }
        } catch (Exception ignore) {
        }
    }
}
