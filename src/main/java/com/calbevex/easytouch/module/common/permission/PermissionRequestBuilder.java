/*
 * Fluent builder for a permission request: each setter returns a builder so calls can chain, and
 * request ends the chain by starting the request. PermissionHelper.createRequest returns an
 * ActivityPermissionRequest for an Activity and the shared PermissionRequest for any other
 * context.
 */
package com.calbevex.easytouch.module.common.permission;

import android.support.annotation.NonNull;

public interface PermissionRequestBuilder {
    @NonNull
    PermissionRequestBuilder setRequestCode(int code);

    PermissionRequestBuilder setResultListener(PermissionResultListener resultListener);

    @NonNull
    PermissionRequestBuilder setOption(PermissionOption optionCallback);

    PermissionRequestBuilder setFlowListener(PermissionFlowListener flowCallback);

    @NonNull
    PermissionRequestBuilder setPermissions(String... permissions);

    /**
     * Starts the request with the values set so far; PermissionBlankActivityHandler sets all five
     * before calling it.
     */
    void request();

    // The callers spell the same setters in several ways; each name below is one of the setters
    // above.
    default PermissionRequestBuilder requestCode(int code) {
        return setRequestCode(code);
    }

    default PermissionRequestBuilder permissions(String... permissions) {
        return setPermissions(permissions);
    }

    default PermissionRequestBuilder resultListener(PermissionResultListener resultListener) {
        return setResultListener(resultListener);
    }

    /**
     * listener, callback and resultListener all reach setResultListener, so using two of them
     * simply calls it twice.
     */
    default PermissionRequestBuilder listener(PermissionResultListener resultListener) {
        return setResultListener(resultListener);
    }

    default PermissionRequestBuilder callback(PermissionResultListener resultListener) {
        return setResultListener(resultListener);
    }

    /**
     * Seven aliases here all reach setFlowListener, which takes a PermissionFlowListener such as
     * FloatButtonBroadcaster.
     */
    default PermissionRequestBuilder flowListener(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder rationale(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder notifier(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder floatPanelNotifier(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder setRationaleNotifier(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder setShownNotifier(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default PermissionRequestBuilder setRationaleHandler(PermissionFlowListener flowCallback) {
        return setFlowListener(flowCallback);
    }

    default void start() {
        request();
    }
}
