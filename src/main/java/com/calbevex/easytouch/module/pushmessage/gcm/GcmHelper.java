/*
 * Registers the device with GCM and uploads the registration ID to the app's server, keeping all
 * state in AppSettings. That state is the stored ID, the app version code it was obtained under,
 * the server's last result code and the earliest time for the next periodic upload. registerDevice
 * gets a new ID when none is stored or the app version changed, and otherwise re-uploads only
 * after a non-zero result. refreshIfDue re-uploads while online once the stored deadline has
 * passed. Every upload writes its outcome back through a subscriber.
 */
package com.calbevex.easytouch.module.pushmessage.gcm;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.prefs.AppSettings;

public final class GcmHelper
{
    static AppSettings settings;
    
    static {
        GcmHelper.settings = AppSettings.Holder.INSTANCE;
    }
    
    public static void refreshIfDue(final Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            final long gcmUploadRigidTimeLimit = GcmHelper.settings.getGcmUploadRigidTimeLimit();
            final long currentTimeMillis = System.currentTimeMillis();
            // The deadline moves forward as soon as the upload starts, not when it succeeds, so a
            // failed upload also waits the full 172,800,000 ms (48 h).
            if (gcmUploadRigidTimeLimit <= currentTimeMillis) {
                uploadRegistration(context);
                // next upload no sooner than two days from now
                GcmHelper.settings.setGcmUploadRigidTimeLimit(currentTimeMillis + 172800000L);
            }
        }
    }
    
    /**
     * Does nothing when Play Services is unavailable. It uses the application context so the
     * background task holds no shorter-lived context.
     */
    public static void registerDevice() {
        final Context context = ETApplication.getInstance();
        if (checkPlayServices(context)) {
            String gcmRegisterId = GcmHelper.settings.getGcmRegisterId();
            if (gcmRegisterId.isEmpty()) {
                gcmRegisterId = "";
            }
            else if (GcmHelper.settings.getRegGcmVersionCode() != DeviceInfo.getVersionCode()) {
                gcmRegisterId = "";
            }
            if (gcmRegisterId.isEmpty()) {
                // register() is a blocking network call, hence the background task. The ID and
                // version code are saved before the upload. Any exception is only logged and
                // leaves the settings unchanged, so the next call tries again.
                TaskRunner.runInBackground(() -> {
                    try {
                        final String registrationId = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
                        GcmHelper.settings.setGcmRegisterId(registrationId);
                        GcmHelper.settings.setRegGcmVersionCode(DeviceInfo.getVersionCode());
                        uploadRegistration(context);
                    }
                    catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                });
            }
            else if (GcmHelper.settings.getPushMyServerRegCode() != 0) {
                uploadRegistration(context);
            }
        }
    }
    
    /**
     * The ID is read from settings when the upload starts. A reply stores the server's "code" (or
     * -1 if it has none), and a request error stores -1.
     */
    private static void uploadRegistration(final Context context) {
        final String gcmRegisterId = GcmHelper.settings.getGcmRegisterId();
        new RegisterTask().execute(new DefaultSubscriber() {
            @Override
            public final void onError(final Throwable t) {
                GcmHelper.settings.setPushMyServerRegCode(-1);
                t.toString();
            }
            
            @Override
            public final void onNext(final Object o) {
                final Integer n = (Integer)o;
                GcmHelper.settings.setPushMyServerRegCode(n.intValue());
            }
        }, new RegisterTask.RegisterParams(context, gcmRegisterId));
    }
    
    public static boolean checkPlayServices(final Context context) {
        // 0 is ConnectionResult.SUCCESS.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }
}
