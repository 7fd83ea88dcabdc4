/*
 * Process-wide permission request builder. Callers fetch the singleton, set permissions, code and
 * listeners through the chained setters, then call request. Below API 23 it checks each permission
 * with PackageManager and reports either the granted list or the denied list. From API 23 it
 * reports granted when nothing is denied, otherwise it launches BlankActivity with a handler. The
 * flow listener hears onFlowFinished on each path that reports a result here, and reset clears the
 * state and the singleton.
 */
package com.calbevex.easytouch.module.common.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest implements PermissionRequestBuilder {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PermissionRequest instance;

    String[] permissions;
    int requestCode;
    Context context;
    PermissionOption callback;
    PermissionResultListener resultListener;
    /**
     * Default flow listener; reset nulls it, and the next getInstance builds a new instance that
     * has this default again.
     */
    PermissionFlowListener rationale = new FloatButtonBroadcaster();

    private PermissionRequest() {
    }

    /**
     * Clears the fields and drops the singleton, so the next getInstance starts over; any caller
     * still holding this instance sees the nulled fields.
     */
    public final void reset() {
        this.permissions = null;
        this.callback = null;
        this.rationale = null;
        this.resultListener = null;
        this.context = null;
        synchronized (PermissionRequest.class) {
            instance = null;
        }
    }

    public static PermissionRequest getInstance() {
        if (instance == null) {
            synchronized (PermissionRequest.class) {
                if (instance == null) {
                    instance = new PermissionRequest();
                }
            }
        }
        return instance;
    }


    @NonNull
    @Override
    public final PermissionRequestBuilder setPermissions(String... permissions) {
        // Null is rejected but an empty array is accepted; below API 23 request then reports
        // success with an empty list.
        if (permissions == null) {
            throw new IllegalArgumentException("The permissions can not be null.");
        }
        this.permissions = permissions;
        return this;
    }

    @NonNull
    @Override
    public final PermissionRequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @NonNull
    @Override
    public final PermissionRequestBuilder setOption(PermissionOption callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public final PermissionRequestBuilder setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    @Override
    public final PermissionRequestBuilder setFlowListener(PermissionFlowListener rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public final void request() {
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        // Below API 23 permissions are granted at install time, so a PackageManager check is the
        // whole answer.
        if (Build.VERSION.SDK_INT < 23) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (pm.checkPermission(permissions[i], packageName) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // For example, two permissions with one denied reports onPermissionDenied with that
            // one, and the granted list is never delivered.
            if (denied.isEmpty()) {
                notifyResult(requestCode, granted);
            } else {
                int requestCode = this.requestCode;
                if (rationale != null) {
                    rationale.onFlowFinished();
                }
                if (resultListener != null) {
                    resultListener.onPermissionDenied(requestCode, denied);
                }
            }
        } else {
            // The granted list is rebuilt by checking each permission again, so it holds only
            // those PackageManager reports as granted.
            if (PermissionHelper.getDeniedPermissions(context, permissions).isEmpty()) {
                List<String> granted = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (pm.checkPermission(permissions[i], packageName) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permissions[i]);
                    }
                }
                notifyResult(requestCode, granted);
            } else {
                Context application = ETApplication.getInstance();
                // The handler is registered on BlankActivity before the launch; this branch
                // reports no result here, and NEW_TASK is needed because the application context
                // is not an activity.
                BlankActivity.setListener(new PermissionBlankActivityHandler());
                Intent intent = new Intent(application, BlankActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        }
    }

    /**
     * The flow is finished before the grant is reported, so the flow listener sees onFlowFinished
     * first.
     */
    private void notifyResult(int requestCode, List<String> granted) {
        if (rationale != null) {
            rationale.onFlowFinished();
        }
        if (resultListener != null) {
            resultListener.onPermissionGranted(requestCode, granted);
        }
    }
}
