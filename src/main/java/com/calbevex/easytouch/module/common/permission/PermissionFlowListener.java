/*
 * Hooks around a permission request: a rationale step that must be answered, and the end of the
 * flow.
 */
package com.calbevex.easytouch.module.common.permission;

public interface PermissionFlowListener {
    void onRationaleRequired(PermissionDecision decision);
    void onFlowFinished();
}
