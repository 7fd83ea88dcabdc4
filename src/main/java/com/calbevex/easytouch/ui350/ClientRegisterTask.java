/*
 * Registers the device with Google Cloud Messaging in the background, then fills several activity
 * fields and uploads and stores the registration ID. It returns a status string, but onPostExecute
 * ignores it, so the only effects are the writes into the activity, made from the background
 * thread.
 */
package com.calbevex.easytouch.ui350;

import android.os.AsyncTask;

final class ClientRegisterTask extends AsyncTask<Object, String, Object> {

    final ClientMainActivity activity;


    ClientRegisterTask(ClientMainActivity main) {
        super();
        activity = main;
    }

    private String registerDevice() {
        String msg;
        try {
            // The messaging instance is created once and cached on the activity, so later tasks
            // reuse it.
            if (activity.gcmInstance == null) {
                activity.gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity.appContext);
            }
            activity.regId = activity.gcmInstance.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + activity.regId;
            activity.packageName = ClientMainActivity.getAppPackageName(activity.appContext);
            activity.uuid = com.c.a.a.c.a(activity.appContext);
            Integer.toString(activity.versionCode);
            activity.versionName = ClientMainActivity.getAppVersionName(activity.appContext);
            // The upload and store steps run only if register succeeded. Any earlier exception
            // skips both, and the result becomes "Error :" followed by the exception message.
            activity.uploadGcmRegId();
            ClientMainActivity.storeGcmRegId(activity.appContext, activity.regId);
        } catch (Exception ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return registerDevice();
    }

    @Override
    protected final void onPostExecute(Object msg) {

    }

}
