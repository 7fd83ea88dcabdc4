/*
 * Receives the system's permission result and splits it into granted and denied lists for its two
 * listeners. It is retained across configuration changes and tracks whether it has been destroyed.
 * A result arriving after destruction still closes the flow and is reported as a denial with an
 * empty list.
 */
package com.calbevex.easytouch.module.common.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    PermissionFlowListener flowListener;
    PermissionResultListener resultListener;
    boolean destroyed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the listener fields survive an activity recreation while the system
        // permission dialog is up.
        setRetainInstance(true);
        destroyed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (destroyed) {
            if (flowListener != null) {
                flowListener.onFlowFinished();
            }

            if (resultListener != null) {
                resultListener.onPermissionDenied(requestCode, new ArrayList<String>());
            }
            return;
        }
        // Fragment gained this callback only at API 23, so the super call is skipped below that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            // grantResults runs parallel to permissions; an entry counts as granted only when it
            // equals PERMISSION_GRANTED.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }

        // The flow listener hears about the end before the result listener, on both paths.
        if (flowListener != null) {
            flowListener.onFlowFinished();
        }

        if (resultListener != null) {
            // Granted is reported only when nothing was denied, so an empty permissions array
            // reports granted with an empty list.
            if (deniedPermissions.isEmpty()) {
                resultListener.onPermissionGranted(requestCode, grantedPermissions);
            } else {
                resultListener.onPermissionDenied(requestCode, deniedPermissions);
            }
        }
    }
}
