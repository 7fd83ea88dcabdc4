/*
 * Receives the outcome of a permission request together with its request code.
 */
package com.calbevex.easytouch.module.common.permission;

import java.util.List;

public interface PermissionResultListener {
    //只有在所有权限都被授权才会调用此方法
    void onPermissionGranted(int requestCode, List<String> permissions);

    //只要有一个权限没有被授权就会调用此方法
    void onPermissionDenied(int requestCode, List<String> deniedPermissions);
}
