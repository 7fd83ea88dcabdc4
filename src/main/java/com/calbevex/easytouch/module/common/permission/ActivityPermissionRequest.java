/*
 * Builds and runs a runtime permission request for an activity. request checks which of the set
 * permissions are still denied. If none are, or the system predates runtime permissions, it
 * reports the result at once through finish. Otherwise it hands both listeners to a headless
 * PermissionFragment, optionally lets the flow listener ask the user for a rationale first, and
 * asks the system only for the denied permissions.
 */
package com.calbevex.easytouch.module.common.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Request made from an Activity: the permissions still denied are asked through a PermissionFragment
 * added to the activity, which forwards the system result to the flow and result listeners.
 */
public final class ActivityPermissionRequest implements PermissionRequestBuilder {
    private static final String FRAGMENT_TAG = "PermissionFragment";

    private final Activity activity;
    private String[] permissions;
    private int requestCode;
    private PermissionResultListener resultListener;
    /**
     * Used unless replaced; setting null makes this class skip both the rationale step and the
     * flow-finished call.
     */
    private PermissionFlowListener flowListener = new FloatButtonBroadcaster();

    public ActivityPermissionRequest(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public final PermissionRequestBuilder setRequestCode(int code) {
        this.requestCode = code;
        return this;
    }

    @Override
    public final PermissionRequestBuilder setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    @NonNull
    @Override
    public final PermissionRequestBuilder setOption(PermissionOption optionCallback) {
        return this;
    }

    @Override
    public final PermissionRequestBuilder setFlowListener(PermissionFlowListener flowCallback) {
        this.flowListener = flowCallback;
        return this;
    }

    @NonNull
    @Override
    public final PermissionRequestBuilder setPermissions(String... permissions) {
        // A null array is rejected here at once, not later when request runs.
        if (permissions == null) {
            throw new IllegalArgumentException("The permissions can not be null.");
        }
        this.permissions = permissions;
        return this;
    }

    @Override
    public final void request() {
        final List<String> denied = PermissionHelper.getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            // Every requested permission is reported as granted, in the given order, duplicates
            // included.
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            finish(granted, null);
            return;
        }
        // Before API 23 there is no runtime prompt, so the permissions still denied are reported
        // as denied directly.
        if (Build.VERSION.SDK_INT < 23) {
            finish(null, denied);
            return;
        }

        final PermissionFragment fragment = getFragment();
        // The fragment, not this builder, delivers the system result, so it needs both listeners
        // before the request starts.
        fragment.flowListener = flowListener;
        fragment.resultListener = resultListener;
        final String[] toRequest = denied.toArray(new String[denied.size()]);

        boolean showRationale = false;
        // A single permission that needs a rationale is enough to route the whole request through
        // the flow listener.
        for (String permission : toRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                showRationale = true;
            }
        }
        if (showRationale && flowListener != null) {
            flowListener.onRationaleRequired(new PermissionDecision() {
                @Override
                public void onCancelled() {
                    // Cancelling reports every still-denied permission without showing the system
                    // dialog.
                    finish(null, denied);
                }

                @Override
                public void onConfirmed() {
                    fragment.requestPermissions(toRequest, requestCode);
                }
            });
        } else {
            fragment.requestPermissions(toRequest, requestCode);
        }
    }

    private PermissionFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // The tag lets repeated requests reuse one fragment. commitAllowingStateLoss allows
            // adding it even after the activity has saved its state, and
            // executePendingTransactions attaches it at once so that requestPermissions can run on
            // it.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Like the fragment, the flow listener finishes before the result listener hears the result.
     */
    private void finish(List<String> granted, List<String> denied) {
        if (flowListener != null) {
            flowListener.onFlowFinished();
        }
        if (resultListener != null) {
            if (denied == null) {
                resultListener.onPermissionGranted(requestCode, granted);
            } else {
                resultListener.onPermissionDenied(requestCode, denied);
            }
        }
    }
}
