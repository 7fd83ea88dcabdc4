package com.calbevex.easytouch.module.common.permission;

import android.support.annotation.NonNull;

/**
 * Chain the setters, then call request(); it uses whatever was set by then.
 */
public interface PermissionRequestBuilder {
    @NonNull
    PermissionRequestBuilder setRequestCode(int code);

    PermissionRequestBuilder setResultListener(PermissionResultListener resultListener);

    @NonNull
    PermissionRequestBuilder setOption(PermissionOption optionCallback);

    PermissionRequestBuilder setFlowListener(PermissionFlowListener flowCallback);

    @NonNull
    PermissionRequestBuilder setPermissions(String... permissions);

    void request();
}
