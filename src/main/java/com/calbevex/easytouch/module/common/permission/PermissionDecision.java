/*
 * Lets a rationale step either resume the request or cancel it.
 */
package com.calbevex.easytouch.module.common.permission;

public interface PermissionDecision {
    void onCancelled();
    void onConfirmed();
}
